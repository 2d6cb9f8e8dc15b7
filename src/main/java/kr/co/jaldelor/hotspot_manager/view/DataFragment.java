/*
 * Shows an image that, when tapped, opens the system Settings screen for data usage.
 * openDataUsageSettings names that activity by explicit component and first asks the package
 * manager whether anything resolves it, logging an error instead of starting when nothing does.
 */
package kr.co.jaldelor.hotspot_manager.view;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

import kr.co.jaldelor.hotspot_manager.R;

public class DataFragment extends BaseFragment {
    private static final String logTag = DataFragment.class.getSimpleName();
    private ImageView dataImage;

    public static DataFragment newInstance() {
        DataFragment fragment = new DataFragment();
        return fragment;
    }

    public void openDataUsageSettings() {
        Log.d(logTag, "showDataTraffic");
        try {
            Intent intent = new Intent();
            // Because the component is named explicitly rather than reached through an action, the
            // intent matches only a Settings activity published under exactly this package and
            // class name.
            ComponentName cn = new ComponentName("com.android.settings",
                    "com.android.settings.Settings$DataUsageSummaryActivity");
            intent.setComponent(cn);
            List<ResolveInfo> list = getActivity().getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            // An empty resolve list, e.g. on a device whose Settings app lacks this activity, only
            // logs, so no unhandled intent is started.
            boolean isExistAction = list.size() > 0;
            if (isExistAction) {
                startActivity(intent);
            } else {
                Log.e(logTag, "DataUsageSummaryActivity not exist...");
            }
            return;
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        } catch (SecurityException se) {
            se.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The click handler is attached again each time the view is created, so a recreated view
        // stays clickable.
        dataImage = (ImageView) view.findViewById(R.id.image_data);
        dataImage.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openDataUsageSettings();
                    }
        });
    }
}
