// Stand-in for the Google Tag Manager Container: a loaded container (the app reads nothing from it).
package com.google.android.gms.tagmanager;

public class Container {

    Container() {
    }
}
