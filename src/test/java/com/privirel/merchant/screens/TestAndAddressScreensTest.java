/*
 * Launches three screens that no other screen starts and checks what they show. The first labels
 * its button with an index and starts another copy of itself, one index higher. The second shows
 * no content and finishes on back. The third shows a title bar whose back image finishes it.
 */
package com.privirel.merchant.screens;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.privirel.merchant.AppTestBase;
import com.privirel.merchant.R;
import com.privirel.merchant.activities.register.SelectDetailAddressActivity;
import com.privirel.merchant.activities.test.Test2Activity;
import com.privirel.merchant.activities.test.TestBaseActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test2Activity, TestBaseActivity and SelectDetailAddressActivity, started directly (nothing opens them). */
public class TestAndAddressScreensTest extends AppTestBase {

    @Test
    public void test2StacksCopiesWithTheNextIndex() {
        Test2Activity first = launch(Test2Activity.class, new Intent()).get();
        Button button = first.findViewById(R.id.btn);
        assertEquals("测试 0", button.getText().toString());
        button.performClick();
        // The button starts the same activity class again.
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(Test2Activity.class.getName(), next.getComponent().getClassName());
        Test2Activity second = launch(Test2Activity.class, next).get();
        // Launching the started intent shows index 1, so the next index travels in that intent.
        assertEquals("测试 1", ((Button) second.findViewById(R.id.btn)).getText().toString());
    }

    @Test
    public void testBaseRunsEmptyAndClosesOnBack() {
        ActivityController<TestBaseActivity> controller = launch(TestBaseActivity.class, new Intent());
        TestBaseActivity screen = controller.get();
        // android.R.id.content has no children, so this screen shows no layout.
        assertEquals(0, ((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount());
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(screen.isFinishing());
        // The rest of the lifecycle is driven so that teardown also runs after the screen has
        // finished.
        controller.pause().stop().destroy();
    }

    @Test
    public void selectDetailAddressShowsItsTitleBar() {
        SelectDetailAddressActivity screen = launch(SelectDetailAddressActivity.class, new Intent()).get();
        assertEquals("选择详细地址", ((TextView) screen.findViewById(R.id.txt_title)).getText().toString());
        screen.findViewById(R.id.img_left).performClick();
        assertTrue(screen.isFinishing());
    }
}
