/*
 * Shows a web page for configuring a sensor, building its URL from a sensor id taken from the
 * fragment arguments. The companion's newInstance stores the id under the key that getUrl reads
 * back. A fragment made without those arguments builds its URL with an empty id. The title comes
 * from a string resource, and the view cache map is cleared when the view is destroyed.
 */
package com.philips.lighting.hue2.fragment.home.web;

import android.os.Bundle;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.philips.lighting.hue2.R;
import com.philips.lighting.hue2.fragment.web.JSInterfaceWebFragment;
import com.philips.lighting.hue2.urls.UrlProvider;

import java.util.HashMap;

public final class OutdoorMotionSensorConfigurationFragment extends JSInterfaceWebFragment {
   public static final OutdoorMotionSensorConfigurationFragment.Companion FACTORY = new OutdoorMotionSensorConfigurationFragment.Companion((DefaultConstructorMarker)null);
   /**
    * May be null; clearViewCache only clears it when present.
    */
   private HashMap cachedViews;

   public void clearViewCache() {
      if(this.cachedViews != null) {
         this.cachedViews.clear();
      }

   }

   @Override
   public String getUrl() {
      UrlProvider urlProvider = new UrlProvider();
      Bundle arguments = this.getArguments();
      String sensorId;
      if(arguments != null) {
         sensorId = arguments.getString("sensorId");
         if(sensorId != null) {
            return urlProvider.getSensorConfigurationUrl(sensorId);
         }
      }

      // Used when there are no arguments or no "sensorId" entry, for example with a fragment made
      // by the plain constructor.
      sensorId = "";
      return urlProvider.getSensorConfigurationUrl(sensorId);
   }

   @Override
   protected int getTitleResId() {
      return R.string.Header_DevicesTitle;
   }

   @Override
   protected boolean shouldSetTitle() {
      return true;
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Runs after the base teardown so cached view references do not outlive the destroyed view.
      this.clearViewCache();
   }

   public static final class Companion {
      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Stores the id under "sensorId", the key getUrl reads back; renaming one key without
       * the other silently yields the empty-id URL.
       */
      public final OutdoorMotionSensorConfigurationFragment newInstance(String identifier) {
         // Throws on a null identifier before any Bundle is built.
         Intrinsics.checkParameterIsNotNull(identifier, "identifier");
         Bundle bundle = new Bundle();
         bundle.putString("sensorId", identifier);
         OutdoorMotionSensorConfigurationFragment fragment = new OutdoorMotionSensorConfigurationFragment();
         fragment.setArguments(bundle);
         return fragment;
      }
   }
}
