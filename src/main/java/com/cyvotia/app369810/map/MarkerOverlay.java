/*
 * A map overlay that keeps a list of marker items, which the maps library reads back through size
 * and createItem.
 */
package com.cyvotia.app369810.map;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay extends ItemizedOverlay {
  
  private final ArrayList items = new ArrayList();
  
  public MarkerOverlay(Drawable marker) {
    // boundCenterBottom anchors the marker image so its bottom centre sits on each item's point.
    super(boundCenterBottom(marker));
  }
  
  public final void addItem(final OverlayItem item) {
    items.add(item);
    // populate must follow each add so that the overlay picks up the new item.
    populate();
  }
  
  protected final OverlayItem createItem(int i) {
    return (OverlayItem)items.get(i);
  }
  
  public final int size() {
    return items.size();
  }
}
