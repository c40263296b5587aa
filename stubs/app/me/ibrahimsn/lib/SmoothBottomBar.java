// Stand-in for SmoothBottomBar (the library is not served by a registry here): a row whose items
// are its child views in the layout. A tap on item i marks it and calls onItemSelect(i).
package me.ibrahimsn.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class SmoothBottomBar extends LinearLayout {
    private OnItemSelectedListener onItemSelectedListener;

    public SmoothBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View item) {
        super.onViewAdded(item);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                int index = indexOfChild(view);
                setActiveItem(index);
                if (onItemSelectedListener != null) {
                    onItemSelectedListener.onItemSelect(index);
                }
            }
        });
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public void setActiveItem(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }
}
