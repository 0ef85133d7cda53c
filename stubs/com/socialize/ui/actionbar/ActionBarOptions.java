// Stand-in for the Socialize SDK's action bar options.
package com.socialize.ui.actionbar;

public class ActionBarOptions {
    private boolean addScrollView = true;

    public void setAddScrollView(boolean addScrollView) {
        this.addScrollView = addScrollView;
    }
}
