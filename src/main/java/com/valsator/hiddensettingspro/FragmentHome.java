/*
 * Lists the device activities named in the activities string array that the package manager can
 * resolve, and starts the one the user taps with an ACTION_MAIN intent. Each resolvable entry adds
 * its short class name to the adapter data and its ComponentName to componentNames, in the same
 * step, so a row position picks the matching component. The first tap sends the launch through an
 * interstitial ad's callbacks, and later taps launch at once.
 */
package com.valsator.hiddensettingspro;

import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class FragmentHome extends Fragment {
    View rootView;
    ListView listCategory;
    ArrayList<String> categoryArray;
    public AdRequest adrFull;
    InterstitialAd interstitialFullAds;
    /**
     * Set on the first item click and never reset. Because it is per instance, each new
     * FragmentHome starts at false and goes through the ad path again on its first tap.
     */
    public boolean adRequested = false;




    /**
     * Public no-argument constructor, which the framework needs to recreate the fragment.
     */
    public FragmentHome(){}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_home, container, false);
        listCategory = rootView.findViewById(R.id.listCategory);

        String[] activities = getResources().getStringArray(R.array.activities);
        List listData = new ArrayList();
        for (String activity : activities) {
            // Each entry must contain a dot, or lastIndexOf returns -1 and substring(0, -1)
            // throws. For "a.b.Foo" the package is "a.b", the row text is "  Foo", and the
            // ComponentName pairs "a.b" with the whole string as its class name.
            int pos = activity.lastIndexOf('.');
            final String componentPackage = activity.substring(0, pos);
            final String componentClass = activity.substring(pos + 1);
            final ComponentName componentsName = new ComponentName(componentPackage, activity);

            // Only activities present on this device are listed
            try {
                PackageManager packageManager = getActivity().getPackageManager();
                // A missing component throws NameNotFoundException before either add below, so
                // listData and componentNames stay the same length and in step. permission may be
                // null, which Lg.logInfo logs as "null".
                ActivityInfo activityInfo = packageManager.getActivityInfo(componentsName, 0);
                Lg.logInfo(activityInfo.permission);
                listData.add("  " + componentClass);
                componentNames.add(componentsName);

            } catch (PackageManager.NameNotFoundException e) {
                Lg.logWarning(activity);
            }
        }
        // The request and interstitial are only built here, and loading waits for the first tap.
        // An exception is printed and swallowed, and the adapter setup below still runs.
        try{
            adrFull = new AdRequest.Builder().build();
            interstitialFullAds = new InterstitialAd(getActivity());
            interstitialFullAds.setAdUnitId(getResources().getString(R.string.interestitial_id));

        }catch(Exception e){
            System.out.println("Error "+e);
        }

        // Rows come from list_item, with each string placed in txtCatName, in the same order as
        // componentNames.
        ArrayAdapter adapter = new ArrayAdapter(getActivity(),
                R.layout.list_item,
                R.id.txtCatName,
                listData);
        listCategory.setAdapter(adapter);

        listCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View container, int pos, long id) {

                // The interstitial is shown only on the first click; the activity opens once it closes or fails
                if(!adRequested) {
                    adRequested = true;
                    // On the first tap the ad is loaded and its listener registered. The launch of
                    // the tapped row waits for onAdClosed or onAdFailedToLoad, and each of these
                    // reads componentNames at the captured pos.
                    interstitialFullAds.loadAd(adrFull);
                    interstitialFullAds.setAdListener(new AdListener(){
                        public void onAdLoaded(){
                            interstitialFullAds.show();
                        }

                        public void onAdClosed() {
                            try{
                                // A failed start, such as an ActivityNotFoundException or
                                // SecurityException, is logged through Lg.logError and does not
                                // crash the tap.
                                ComponentName component = (ComponentName) componentNames.get(pos);
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.setComponent(component);
                                startActivity(intent);
                            }catch(Throwable t){
                                Lg.logError(t);
                            }
                        }

                        public void onAdFailedToLoad(int errorCode) {
                            try{
                                ComponentName component = (ComponentName) componentNames.get(pos);
                                Intent intent = new Intent(Intent.ACTION_MAIN);
                                intent.setComponent(component);
                                startActivity(intent);
                            }catch(Throwable t){
                                Lg.logError(t);
                            }

                        }

                    });
                }else
                {
                    try{
                        // Later taps skip the ad and start the row's component directly.
                        ComponentName component = (ComponentName) componentNames.get(pos);
                        Intent intent = new Intent(Intent.ACTION_MAIN);
                        intent.setComponent(component);
                        startActivity(intent);
                    }catch(Throwable t){
                        Lg.logError(t);
                    }
                }
            }
        });


        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();


    }

    /**
     * Holds the ComponentName for each listed row at that row's position. It is a raw list, so
     * readers cast each element back to ComponentName.
     */
    public ArrayList componentNames = new ArrayList();


}
