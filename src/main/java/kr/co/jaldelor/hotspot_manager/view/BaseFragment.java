/*
 * Shared base for the app's fragments that stores the hosting activity, cast to MainActivity, in
 * mainActivity during onCreate; a host of any other type makes that cast throw ClassCastException.
 */
package kr.co.jaldelor.hotspot_manager.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import kr.co.jaldelor.hotspot_manager.MainActivity;

public class BaseFragment extends Fragment {
	protected MainActivity mainActivity;
	  
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mainActivity = (MainActivity) getActivity();
	}
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
