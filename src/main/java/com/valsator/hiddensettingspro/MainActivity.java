/*
 * Hosts a navigation drawer, a banner ad and two interstitial ads, and shows FragmentHome in
 * frame_container. onCreate binds the views in find(), fills the drawer labels and icons, starts
 * loading the interstitials, sets up the banner and listeners, and then shows position 0. Drawer
 * taps close the drawer and go through ShowFrag, whose switch positions follow the order of
 * drawerList: the home fragment, the sponsored interstitial, share, rate and the developer page.
 * Back presses pop the fragment back stack first and ask about exiting only when it is empty.
 */
package com.valsator.hiddensettingspro;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    ArrayList<String> drawerList = new ArrayList<String>();
    int[] drawerImages;
    /**
     * These are static, so they are shared across instances and set again by each find() call.
     */
    static ImageView imgDrawerControl;
    static RelativeLayout rlDrawerControl,menu,rlBack;
    static TextView textTitle;
    static DrawerLayout drawerLayout;
    ListView lvDrawer;
    int SelectedPos;
    LinearLayout scode;
    public boolean test = false;







    @Override
    public void onBackPressed() {
        // FragmentHome is added with replace and no addToBackStack, so on the home screen the
        // count is zero and the exit dialog appears.
        if (getFragmentManager().getBackStackEntryCount() > 0){
            getFragmentManager().popBackStack();
        }
        else
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setMessage(getResources().getString(R.string.exit_app));
            // The labels sit in unusual slots: yes is the negative button and finishes the
            // activity, rate us is the neutral button and calls RateApp, and no is the positive
            // button and only dismisses the dialog.
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL , getResources().getString(R.string.rate_us), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    RateApp();
                }
            });
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE,getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            alertDialog.show();
        }
    }
    InterstitialAd interstitialAds;
    public AdRequest adr , adrFull;
    InterstitialAd interstitialFullAds;
    /**
     * Builds two interstitials and starts loading both: interstitialAds with the spon unit and
     * interstitialFullAds with the interestitial_id unit. Their requests are kept in adr and
     * adrFull so ShowFrag can reload them. This must run before ShowFrag(1), which reads both. An
     * exception is printed and swallowed, and the fields after the failing step stay unset.
     */
    public void LoadInterestial()
    {
        try{
            adr = new AdRequest.Builder().build();
            interstitialAds = new InterstitialAd(MainActivity.this);
            interstitialAds.setAdUnitId(getResources().getString(R.string.spon));
            interstitialAds.loadAd(adr);

            adrFull = new AdRequest.Builder().build();
            interstitialFullAds = new InterstitialAd(MainActivity.this);
            interstitialFullAds.setAdUnitId(getResources().getString(R.string.interestitial_id));
            interstitialFullAds.loadAd(adrFull);
        }catch(Exception e){
            System.out.println("Error "+e);
        }

    }

    // Creating adapter
    ListViewAdapter listViewAdapter;
    /**
     * Labels and icons are matched by index. getView shows drawerImages[position] next to
     * drawerList.get(position), and ShowFrag's cases use the same positions, so adding or
     * reordering an entry means changing all three. Each call appends five more labels, so it runs
     * once per instance.
     */
    public void prepareDrwaerList() {
        drawerList.add("Home");
        drawerList.add("Sponsored Ads");
        drawerList.add("Share App");
        drawerList.add("Rate App");
        drawerList.add("More App");

        drawerImages = new int[]{R.drawable.homegray, R.drawable.adsspon, R.drawable.sharegray, R.drawable.rateus, R.drawable.moreappgray};

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // find() must come right after setContentView, because lvDrawer, drawerLayout, rlads and
        // the other views are used further down in onCreate.
        find();


        prepareDrwaerList();
        LoadInterestial();
        listViewAdapter = new ListViewAdapter();
        lvDrawer.setAdapter(listViewAdapter);


        // Fills componentNames in the same way FragmentHome does, keeping in array order only the
        // entries the package manager resolves.
        String[] activities = getResources().getStringArray(R.array.activities);
        List listData = new ArrayList();
        for (String activity : activities) {

            int pos = activity.lastIndexOf('.');
            final String componentPackage = activity.substring(0, pos);
            final String componentClass = activity.substring(pos + 1);
            final ComponentName componentsName = new ComponentName(componentPackage, activity);

            try {
                PackageManager packageManager = getPackageManager();
                ActivityInfo activityInfo = packageManager.getActivityInfo(componentsName, 0);
                Lg.logInfo(activityInfo.permission);
                listData.add("  " + componentClass);
                componentNames.add(componentsName);

            } catch (PackageManager.NameNotFoundException e) {
                Lg.logWarning(activity);
            }

        }

        try{
             // The banner goes into rlads, which find() hid. Its listener shows the container once
             // an ad loads and hides it again if loading fails.
             adView = new AdView(this);
                adView.setAdSize(AdSize.BANNER);
                adView.setAdUnitId(getResources().getString(R.string.banner));
                rlads.addView(adView);
                rlads.setGravity(Gravity.CENTER_HORIZONTAL);
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);

                adView.setAdListener(new AdListener(){
                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        rlads.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdLoaded() {

                        rlads.setVisibility(View.VISIBLE);
                    }
                });
        }catch(Exception e){
            System.out.println("Error "+e);
        }

        // Swaps the control icon to backdrawer while the drawer is open and back to drawercontrol
        // when it closes. Slide and state changes are ignored.
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }


            @Override
            public void onDrawerOpened(View drawerView) {
                imgDrawerControl.setImageResource(R.drawable.backdrawer);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                imgDrawerControl.setImageResource(R.drawable.drawercontrol);
            }


            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        lvDrawer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The drawer closes first, and then the tapped row position goes straight to
                // ShowFrag.
                drawerLayout.closeDrawer(Gravity.LEFT);
                ShowFrag(position);
            }
        });

        rlDrawerControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The one control toggles the left drawer, depending on whether it is open now.
                if (drawerLayout.isDrawerOpen(Gravity.LEFT))
                    drawerLayout.closeDrawer(Gravity.LEFT);
                else
                    drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        rlBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The back control reuses the hardware back logic, so it also pops the back stack
               // or asks about exiting.
               onBackPressed();
            }
        });

        scode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header closes the drawer and opens a store listing page.
                drawerLayout.closeDrawer(Gravity.LEFT);
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.example.mobilecodes")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            }
        });

        // Showing position 0 puts a new FragmentHome in frame_container on every onCreate,
        // including after recreation.
        ShowFrag(0);
    }

    /**
     * Binds every view field from activity_main. rlads starts GONE and stays hidden until the
     * banner's onAdLoaded makes it visible.
     */
    void find()
    {
        lvDrawer = findViewById(R.id.lvDrawer);
        drawerLayout = findViewById(R.id.drawerlayout);
        imgDrawerControl = findViewById(R.id.imgDrawerControl);
        rlDrawerControl = findViewById(R.id.rlDrawerControl);
        rlBack = findViewById(R.id.rlBack);
        textTitle = findViewById(R.id.text_title);
        menu = findViewById(R.id.menu_ground);
        scode = findViewById(R.id.linear_header);
        rlads = findViewById(R.id.rlAds);
        rlads.setVisibility(View.GONE);
    }


    /**
     * Records the position in SelectedPos before the switch. A position outside 0 to 4 matches no
     * case, so nothing else happens.
     */
    void ShowFrag(int position) {
        SelectedPos = position;
        switch (position) {
            case 0:
                getFragmentManager().beginTransaction().replace(R.id.frame_container, new FragmentHome()).commit();
                break;

            case 1:
                // If the sponsored interstitial is ready, it is shown and both ads are reloaded
                // with their saved requests. If not, the sponsored one is reloaded and the full
                // interstitial is shown in its place, then reloaded. For example, a tap before the
                // spon ad finishes loading takes the else branch.
                if(interstitialAds.isLoaded())
                {
                    interstitialAds.show();
                    interstitialAds.loadAd(adr);
                    interstitialFullAds.loadAd(adrFull);
                }
                else
                {
                    interstitialAds.loadAd(adr);
                    interstitialFullAds.show();
                    interstitialFullAds.loadAd(adrFull);
                }
                break;
            case 2:
                ShareApp();
                break;

            case 3:
               RateApp();
                break;

            case 4:
                // Opens the developer's store page with FLAG_ACTIVITY_CLEAR_TOP.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                break;




        }
    }

    public static final String app_link = "https://play.google.com/store/apps/details?id=com.example.hiddensettingspro";
    public void ShareApp()
    {
        // Sends a plain-text message ending in app_link through a system chooser, so the user
        // picks the target app.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT,"Check Out This Amazing \"Android Hidden Settings\" App - \n"+app_link);
        startActivity(Intent.createChooser(shareIntent, "Share using"));
    }
    private void RateApp() {
        // Tries the market: scheme first. If no app handles it, startActivity throws
        // ActivityNotFoundException and the web URL of the same listing opens instead.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.example.hiddensettingspro"));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.example.hiddensettingspro")));
        }
    }



  RelativeLayout rlads;
    public AdView adView;
    /**
     * Filled in onCreate with the resolvable components, in array order.
     */
    public ArrayList componentNames = new ArrayList();


    // Inner class holder fro ImageList and TextList(Drawer list)
    public class ViewHolderDrawer {
        /**
         * Each holder is created once per inflated row and kept in the row's tag, so a recycled
         * row skips findViewById.
         */
        TextView tvDrawerItem;
        ImageView img;
    }

    // ----------- Adapter that builds the items of the drawer ListView -----------
    private class ListViewAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // The row count follows drawerList, so drawerImages needs at least as many entries, or
            // getView throws ArrayIndexOutOfBoundsException.
            return drawerList.size();
        }

        @Override
        public Object getItem(int position) {
            return drawerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolderDrawer viewholder;

            // A row is inflated only when no recycled view is passed in. A reused view brings back
            // its holder from getTag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.drawer_list_raw, null);
                viewholder = new ViewHolderDrawer();
                viewholder.tvDrawerItem = convertView.findViewById(R.id.text_category);
                viewholder.img = convertView.findViewById(R.id.imgDrawerItem);
                convertView.setTag(viewholder);
            } else {
                viewholder = (ViewHolderDrawer) convertView.getTag();
            }

            viewholder.tvDrawerItem.setText(drawerList.get(position).toString());
            // Uses the same position as the label, which keeps each icon beside its own entry.
            viewholder.img.setImageResource(drawerImages[position]);

            return convertView;
        }
    }
}
