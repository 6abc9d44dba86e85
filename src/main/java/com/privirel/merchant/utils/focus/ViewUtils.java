/*
 * Finds EditText fields in a view tree so focus can move between them. getFirstEdit and getEdits
 * walk children depth-first and take only enabled EditTexts that checkVisiblity finds visible
 * along their whole parent chain. getNextGroupEdit searches the sibling groups after a view and
 * climbs through parents when none qualifies, and isLast tells whether a field is the final
 * qualifying one in a layout.
 */
package com.privirel.merchant.utils.focus;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

public class ViewUtils {

    public static View getNextGroupEdit(ViewGroup group, View v) {
        View e = null;
        int index = group.indexOfChild(v);
        // If v is not a child, indexOfChild gives -1 and the scan starts at 0; only ViewGroup
        // siblings are searched, so a sibling that is itself an EditText is passed over.
        for (int i = index + 1; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            Log.e("ViewUtils", " childAt：" + child);
            if (child instanceof ViewGroup) {
                View firstEdit = getFirstEdit((ViewGroup) child);
                Log.e("ViewUtils", " firstEdit：" + firstEdit);
                if (firstEdit == null) {
                    continue;
                }
                e = firstEdit;
                break;
            }
        }
        // Climbs one level, passing this group as the view to start after, until a parent is not a
        // ViewGroup, where null is returned.
        if (e == null) {
            Log.e("ViewUtils", " Parent：" + group.getParent());
            if (group.getParent() instanceof ViewGroup) {
                e = getNextGroupEdit((ViewGroup) group.getParent(), group);
            }
        }
        return e;
    }


    public static View getFirstEdit(ViewGroup layout) {
        if (layout == null) return null;
        View e = null;
        for (int i = 0; i < layout.getChildCount(); i++) {
            View child = layout.getChildAt(i);
            // Returns the first match in tree order, so a nested group is fully searched before
            // later siblings.
            if (child instanceof EditText && child.isEnabled() && checkVisiblity(child)) {
                e = child;
                break;
            }else if (child instanceof ViewGroup){
                e = getFirstEdit((ViewGroup) child);
                if (e != null){
                    break;
                }
            }
        }
        return e;
    }

    public static boolean isLast(EditText editText, ViewGroup layout) {
        List<EditText> es = new ArrayList<>();
        getEdits(es, layout);
        // False when no field qualifies or when editText is not among them, since indexOf then
        // gives -1.
        boolean isLast = es.size() > 0 && es.indexOf(editText) == es.size() - 1;
        return isLast;
    }


    /**
     * Appends to the caller's list in depth-first order without clearing it.
     */
    public static void getEdits(List<EditText> es, ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText && child.isEnabled() && checkVisiblity(child)) {
                es.add((EditText) child);
            }else if (child instanceof ViewGroup){
                getEdits(es, (ViewGroup) child);
            }

        }
    }

    /**
     * True only if the view and every View ancestor are VISIBLE, stopping at the first parent that
     * is not a View.
     */
    public static boolean checkVisiblity(View view){
        if (view.getVisibility() != View.VISIBLE){
            return false;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent instanceof View){
            View viewParentView = (View) viewParent;
            // After the instanceof check the parent is non-null, so an ancestor that is not
            // VISIBLE returns false here.
            if (viewParentView == null || viewParentView.getVisibility() != View.VISIBLE){
                return viewParentView == null;
            }
            return checkVisiblity(viewParentView);
        }
        return true;
    }
}
