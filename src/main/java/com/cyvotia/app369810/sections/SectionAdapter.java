/*
 * List adapter that shows one row per configured module, with the module's name and an optional
 * icon read from the app's assets. The module list is copied from configuration once, at
 * construction, so later changes to that map are not seen. SectionClickListener builds its copy
 * from the same expression, so click positions match rows while the map is unchanged.
 */
package com.cyvotia.app369810.sections;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.model.ModuleInfo;
import com.cyvotia.app369810.SystemManager;
import com.cyvotia.app369810.ui.ViewHolder;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public final class SectionAdapter extends BaseAdapter {

    private List items;
    private LayoutInflater inflater;
    private Activity activity;

    public SectionAdapter(Activity activity) {
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        items = new ArrayList(SystemManager.getInstance().getConfigModule().getAppConfig().getModules().values());

    }

    public final int getCount() {
        return items.size();
    }

    public final Object getItem(int pos) {
        return items.get(pos);

    }

    /**
     * The position serves as the row id.
     */
    public final long getItemId(int pos) {
        return pos;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Reuses a recycled row when one is offered; a new row has its two views found once and
        // cached in the holder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.section_entry, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.sectionIcon);
            holder.title = (TextView) convertView.findViewById(R.id.sectionName);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ModuleInfo moduleInfo = (ModuleInfo) items.get(position);
        holder.title.setText(moduleInfo.getName());

        // load icon
        if (moduleInfo.getIconName() != null) {
            // Icons sit under tabbar_images in the assets; for example, icon name home.png opens
            // tabbar_images/home.png.
            String iconName = "tabbar_images/" + moduleInfo.getIconName();
            InputStream iconIs = null;
            try {
                // The icon is decoded on every bind, on the calling thread. An unreadable asset is
                // reported, and the row still shows its title.
                iconIs = activity.getAssets().open(iconName);
                Bitmap iconBitmap = BitmapFactory.decodeStream(iconIs);
                holder.imageView.setImageBitmap(iconBitmap);
            } catch (IOException e) {
                ErrorReporter.reportError(e);
            } finally {
                if (iconIs != null) {
                    try {
                        iconIs.close();
                    } catch (IOException e) {
                        ErrorReporter.reportError(e);
                    }
                }
            }
        }

        convertView.setTag(holder);

        return convertView;

    }
}
