/*
 * Decides whether two daily time windows overlap by expanding each window into a list of
 * minute-of-day values and looking for a minute shared by both. checkList parses the "H:M" start
 * and end strings of a BusinessStrategyData into those minutes, and compare runs it once for each
 * side before scanning the first list against the second.
 */
package com.privirel.merchant.utils;

import com.privirel.merchant.activities.setting.business.bean.BusinessStrategyData;

import java.util.ArrayList;

public class TimeCheckUtil {
    public static boolean compare(BusinessStrategyData startData, BusinessStrategyData endData) {
        ArrayList<Integer> leftList = checkList(startData.startTime, startData.endTime);
        ArrayList<Integer> rightList = checkList(endData.startTime, endData.endTime);
        for (int i = 0; i < leftList.size(); i++) {
            if (rightList.contains(leftList.get(i))) {
                // A shared minute at the first position of the left window is ignored when it is
                // also the last minute of the right window. So a right window of 08:00-10:00
                // followed by a left window of 10:00-12:00 share only minute 600 and give false.
                if (i == 0 && rightList.get(rightList.size() - 1).intValue() == leftList.get(i).intValue()) {
                    continue;
                }
                return true;
            }
        }
        return false;
    }

    public static ArrayList<Integer> checkList(String startTime, String endTime) {
        // Both strings must be "H:M" with integer parts, otherwise parsing throws; the resulting
        // list includes both the start and end minutes.
        int startHour = Integer.parseInt(startTime.split(":")[0]);
        int startMinutes = Integer.parseInt(startTime.split(":")[1]);

        int endHour = Integer.parseInt(endTime.split(":")[0]);
        int endMinutes = Integer.parseInt(endTime.split(":")[1]);
        int startTimeValue = startHour * 60 + startMinutes;
        int endTimeValue = endHour * 60 + endMinutes;
        ArrayList<Integer> list = new ArrayList<>();
        if (endTimeValue > startTimeValue) {
            for (int i = startTimeValue; i <= endTimeValue; i++) {
                list.add(i);
            }
        } else {
            for (int i = startTimeValue; i < 1440; i++) {
                list.add(i);
            }
            for (int i = 0; i <= endTimeValue; i++) {
                list.add(i);
            }
        }
        return list;
    }
}
