/*
 * Shows one location full screen on a Google map. It parses the "long" and "lat" extras as decimal
 * degrees and converts them to microdegrees for a GeoPoint. It then centres and zooms on that
 * point and adds a single marker captioned with "caption". The options menu reverse-geocodes the
 * same coordinates and opens the first address found in any app that handles geo: URIs. A result
 * for request code 9000 closes the screen.
 */
package com.cyvotia.app369810.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app369810.R;
import com.cyvotia.app369810.error.ErrorReporter;
import com.cyvotia.app369810.map.MarkerOverlay;
import com.cyvotia.app369810.text.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {
	
	private double longitude;
	private double latitude;
	
	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		
		// This class does not extend BaseActivity, so it requests the no-title feature itself,
		// before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		// create a window with no title and no statusbar (full-screen)
		this.getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
	
		setContentView(R.layout.feed_map_view);

		final MapView mapView = (MapView)findViewById(R.id.feed_map_view);
		mapView.setBuiltInZoomControls(true);
		
		// marker position and caption
		Bundle extras = getIntent().getExtras();
		
		String stringLong = extras.getString("long");
		String stringLat = extras.getString("lat");
		final String caption = extras.getString("caption");
		
		// A missing extra makes parseDouble throw a NullPointerException, and a non-numeric one a
		// NumberFormatException.
		longitude = Double.parseDouble(stringLong);
		latitude = Double.parseDouble(stringLat);
		
		
		Double lngE6 = new Double(longitude*1000000);
		Double latE6 = new Double(latitude*1000000);
		
		
		// GeoPoint takes latitude first; for example 51.5074 becomes 51507400.0 and intValue keeps
		// 51507400, dropping any fraction of a microdegree.
		final GeoPoint gp = new GeoPoint(latE6.intValue(), lngE6.intValue());
		final List<Overlay> mapOverlays = mapView.getOverlays();
		final Drawable drawable = this.getResources().getDrawable(R.drawable.maps_icon);
		
		final MarkerOverlay markerOverlay = new MarkerOverlay(drawable);
		final OverlayItem overlayitem = new OverlayItem(gp, caption, caption);
		
		mapView.getController().animateTo(gp);
		// The spans are in microdegrees, so the view covers about 0.01 degrees in each direction.
		mapView.getController().zoomToSpan(10000, 10000);

		
		markerOverlay.addItem(overlayitem);
		// The item is added to the overlay before the overlay joins the map, so it draws on first
		// display.
		mapOverlays.add(markerOverlay);
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = this.getMenuInflater();
		inflater.inflate(R.menu.map_context_menu, menu);
		return true;
	}
	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = false;
        switch (item.getItemId()) {
		case R.id.mnu_find_address: {
            final Geocoder geo = new Geocoder(this, Locale.getDefault());
            try {
            	// At most one address is requested; when the list is empty, nothing opens.
            	List<Address> list = geo.getFromLocation(latitude, longitude, 1);
            	if (list.size() > 0) {
            		Address addr = list.get(0);
    				// The formatted address becomes the search query of a geo URI, centred at 0,0.
    				Uri uri = Uri.parse("geo:0,0?q=" + AddressFormatter.formatAddress(addr));
    				Intent mapIntent = new Intent(Intent.ACTION_VIEW, uri);
    				this.startActivity(mapIntent);
            		}
            	} catch (IOException e) {
            		ErrorReporter.reportError(e);
            }
            // This item is always reported as handled, even when the lookup failed or found
            // nothing; other items return false.
            result = true; break;
        }
	    }
	    return result;
    }
    
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for this request code closes the map screen.
		if (requestCode == 9000) {
			finish();
		}
	}
}
