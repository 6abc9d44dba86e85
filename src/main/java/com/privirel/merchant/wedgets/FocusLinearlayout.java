/*
 * LinearLayout that takes over downward focus movement from EditText fields. Moving down goes to
 * the next enabled, visible EditText in this layout. From the last one it goes, through ViewUtils,
 * to the first such field in a later sibling group of the parent. Other directions and other
 * focused views use the default search.
 */
package com.privirel.merchant.wedgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privirel.merchant.utils.focus.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class FocusLinearlayout extends LinearLayout {
    public FocusLinearlayout(Context context) {
        super(context);
    }

    public FocusLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FocusLinearlayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public View focusSearch(View focused, int direction) {
        if (focused instanceof EditText){
            EditText editText = (EditText) focused;
            // Moves the cursor to the end of the focused field's text whenever a search starts
            // from an EditText, in any direction.
            editText.setSelection(editText.getText().length());
           if (direction == View.FOCUS_DOWN){
                // down to focus
               List<EditText> es = new ArrayList<>();
               ViewUtils.getEdits(es, this);
               // A field that is not in the list gives -1, so index becomes 0 and focus goes to
               // the first field.
               int index = es.indexOf(editText);
               index ++;
               // When getNextGroupEdit finds nothing, null is returned with no default fallback;
               // only a non-ViewGroup parent reaches super.
               if (index >= es.size()){
                   if (getParent() instanceof ViewGroup){
                       return ViewUtils.getNextGroupEdit((ViewGroup) getParent(),this);
                   }
               }else {
                   return es.get(index);
               }
           }
        }
        return super.focusSearch(focused, direction);
    }
}
