package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Stand-in for the appcompat-v7 ListViewCompat widget, which support 28.0.0 no longer ships: a plain
 * ListView that the printer settings layout inflates and PrinterSettingActivity casts to.
 */
public class ListViewCompat extends ListView {

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
