// Host stand-in, not app code: Robolectric builds this subclass in place of the manifest's application (its
// "Test" prefix convention) so that, as a device does for an installed package, the package has a signing
// certificate when the app's own onCreate reads it. Any certificate: never the one the app compares against.
package com.valrato.astro;

import android.content.pm.Signature;

import org.robolectric.Shadows;

public class TestZhiXinLuApplication extends ZhiXinLuApplication {
   @Override
   public void onCreate() {
      Shadows.shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures =
            new Signature[]{new Signature("robolectric host certificate".getBytes())};
      super.onCreate();
   }
}
