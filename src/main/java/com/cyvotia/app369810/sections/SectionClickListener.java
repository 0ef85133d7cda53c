/*
 * Handles taps on the section list by closing the sliding drawer and the overlay, then opening the
 * tapped module's screen. Its module list is copied the same way as SectionAdapter's, so a tapped
 * position indexes the same module.
 */
package com.cyvotia.app369810.sections;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SlidingDrawer;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.activity.BaseActivity;
import com.cyvotia.app369810.model.ModuleInfo;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.util.FlipperNavigator;

import java.util.ArrayList;
import java.util.List;

public class SectionClickListener implements AdapterView.OnItemClickListener {
    
    protected Activity activity;
    private List items;
    private View overlay;

    public SectionClickListener(Activity activity, View overlay) {
        this.activity = activity;
        items = new ArrayList(SystemManager.getInstance().getConfigModule().getAppConfig().getModules().values());
        this.overlay = overlay;
    }

    public void onItemClick(AdapterView adapterView, View view, int itemPos, long l) {
        SlidingDrawer drawer = ((SlidingDrawer) activity.findViewById(R.id.slider));
        if (drawer != null) {
            drawer.close();
        }
        if (overlay != null) {
            SystemManager.getInstance().getFlipperNavigator().hideView(overlay, null);
        }
        openSection((ModuleInfo) items.get(itemPos), itemPos);

    }

    protected void openSection(ModuleInfo moduleInfo, int itemPos) {
        int viewId = FlipperNavigator.idForName(moduleInfo.getType());
        // The activity must be a BaseActivity. The module type picks the flipper view id, which is
        // passed along with the module's URL and name.
        SystemManager.getInstance().getActivityNavigationModule().openAction((BaseActivity) activity, moduleInfo.getUrl(), moduleInfo.getName(), viewId);

    }
}
