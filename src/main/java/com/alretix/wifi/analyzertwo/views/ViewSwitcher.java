/*
 * Creates and hands out the app's five screens, keyed by a type index that also picks their icon
 * id and menu title from two parallel arrays. Each screen is built on first request and then
 * reused, so lookups by icon or menu id and stepping all return the same instances. Next and
 * previous wrap around the strip and, while a snapshot is shown, pass over screens that can't show
 * one. Menu building, menu state and saved state all walk the same type order.
 */
package com.alretix.wifi.analyzertwo.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;

import com.alretix.wifi.analyzertwo.AnimationResourceIds;
import com.alretix.wifi.analyzertwo.IdRes;
import com.alretix.wifi.analyzertwo.StringIds;

/**
 * Holds the five views, indexed by their TYPE, which is also their place in the icon strip. Each
 * view is created when first asked for. The icon id of a view also serves as the id of its item in
 * the View menu.
 */
public class ViewSwitcher {
    /**
     * The index is the view type, so this order must match MENU_TITLES and the TYPE values used in
     * getViewByType.
     */
    private static final int[] ICON_IDS = {
        IdRes.Main_Icon_AccessPoint, IdRes.Main_Icon_ChannelGraph, IdRes.Main_Icon_ChannelRating,
        IdRes.Main_Icon_TimeGraph, IdRes.Main_Icon_SingalMeter
    };
    private static final int[] MENU_TITLES = {
        StringIds.optMenuShowList, StringIds.optMenuShowChannelGraph, StringIds.optMenuShowRating,
        StringIds.optMenuShowTimeGraph, StringIds.optMenuShowMeter
    };

    /**
     * A null slot means that view has not been created yet.
     */
    private final BaseFragment[] views = new BaseFragment[ICON_IDS.length];

    public ViewSwitcher(Activity activity) {
    }

    public BaseFragment getViewByType(int type) {
        if (views[type] == null) {
            switch (type) {
            case WifiListFragment.TYPE:
                views[type] = new WifiListFragment();
                break;
            case ChannelGraphView.TYPE:
                views[type] = new ChannelGraphView();
                break;
            case ChannelRatingFragment.TYPE:
                views[type] = new ChannelRatingFragment();
                break;
            case TimeGraphFragment.TYPE:
                views[type] = new TimeGraphFragment();
                break;
            // Any type not matched above gets a MeterFragment; a type outside 0..4 already throws
            // on the array access at the top.
            default:
                views[type] = new MeterFragment();
                break;
            }
        }
        return views[type];
    }

    public BaseFragment getViewByIconId(int iconId) {
        for (int type = 0; type < ICON_IDS.length; type++) {
            if (ICON_IDS[type] == iconId) {
                return getViewByType(type);
            }
        }
        return null;
    }

    public BaseFragment getViewByMenuId(int menuId) {
        return getViewByIconId(menuId);
    }

    /**
     * Gives the icon id for the view's type, not the type index itself.
     */
    public int indexOfView(BaseFragment view) {
        return ICON_IDS[view.getTypeValue()];
    }

    public BaseFragment nextView(BaseFragment current, boolean autoCommit) {
        return stepView(current, 1, autoCommit);
    }

    public BaseFragment previousView(BaseFragment current, boolean autoCommit) {
        // Stepping by length minus one, modulo length, is one step back without a negative
        // remainder: from type 0 with five views, (0 + 4) % 5 = 4.
        return stepView(current, ICON_IDS.length - 1, autoCommit);
    }

    /**
     * While a snapshot is shown, views that can't show one are skipped.
     */
    private BaseFragment stepView(BaseFragment current, int step, boolean autoCommit) {
        int type = current.getTypeValue();
        // With autoCommit set, the loop stops at the latest back at the current view if that one
        // supports snapshots; if no view does, it never ends.
        do {
            type = (type + step) % ICON_IDS.length;
        } while (autoCommit && !getViewByType(type).supportsSnapshot());
        return getViewByType(type);
    }

    public int getTransitionAnim(BaseFragment from, BaseFragment to) {
        return AnimationResourceIds.grow_fade_in_center;
    }

    public static int getEnterAnim() {
        return AnimationResourceIds.slide_in_right;
    }

    public static int getExitAnim() {
        return AnimationResourceIds.grow_fade_in;
    }

    public void addViewMenu(Menu menu) {
        // Expects the menu to hold an opt_view item with a submenu already; the order argument is
        // the type, so the items follow the icon strip.
        SubMenu viewMenu = menu.findItem(IdRes.opt_view).getSubMenu();
        for (int type = 0; type < ICON_IDS.length; type++) {
            viewMenu.add(IdRes.opt_group_views, ICON_IDS[type], type, MENU_TITLES[type]);
        }
        // The group is exclusive, so checking one item unchecks the others and updateMenu only has
        // to check the current one.
        viewMenu.setGroupCheckable(IdRes.opt_group_views, true, true);
    }

    public void updateMenu(Menu menu, BaseFragment current, boolean viewingSnapshot) {
        for (int type = 0; type < ICON_IDS.length; type++) {
            MenuItem item = menu.findItem(ICON_IDS[type]);
            if (type == current.getTypeValue()) item.setChecked(true);
            // Asking supportsSnapshot creates any view not made yet.
            item.setVisible(!viewingSnapshot || getViewByType(type).supportsSnapshot());
        }
        menu.findItem(IdRes.opt_snapshot_save_image).setVisible(current.supportsViewImage());
    }

    public void saveState(Bundle state) {
        // Only views already created save state; those never opened are passed over.
        for (BaseFragment view : views) {
            if (view != null) {
                view.onSaveState(state);
            }
        }
    }

    public void restoreState(Bundle state) {
        for (int type = 0; type < ICON_IDS.length; type++) {
            // Unlike saveState, this creates every view so each can read its part of the bundle.
            getViewByType(type).onRestoreState(state);
        }
    }
}
