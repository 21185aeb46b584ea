package norlania.wgcslices.widgets.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;

/**
 * Floating button with a menu. open() shows the menu items as a vertical list in a popup
 * anchored to the button; each row's view id is its item id. Picking a row only reports the item
 * to the listener, which closes the popup itself. A touch outside the popup or Back also closes it.
 */
public class FloatingNavigationView extends FloatingActionButton {

    private final Menu menu;
    private NavigationView.OnNavigationItemSelectedListener listener;
    private PopupWindow popupWindow;

    public FloatingNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        menu = new MenuBuilder(context);
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(NavigationView.OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The list is built from the menu at each open, so items added later show on the next open.
     */
    public void open() {
        if (isOpened()) {
            return;
        }
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            TextView row = new TextView(getContext());
            row.setId(item.getItemId());
            row.setText(item.getTitle());
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onNavigationItemSelected(item);
                }
            });
            list.addView(row);
        }
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    public void close() {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    public boolean isOpened() {
        return popupWindow != null && popupWindow.isShowing();
    }
}
