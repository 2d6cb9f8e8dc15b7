/*
 * Edits the hotspot's SSID, security type and password, and saves them as the system Wi-Fi AP
 * configuration through WifiApManager. onViewCreated reads the current configuration and derives
 * securityType from it before setupViews fills the fields and attaches listeners. Text edits and
 * spinner choices rerun validateInput, which tells the host SetupListener whether the form can be
 * saved. saveConfig builds a fresh WifiConfiguration from the fields and stores it, and
 * restartAndSave first turns the hotspot off when it is on.
 */
package kr.co.jaldelor.hotspot_manager.view;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import kr.co.jaldelor.hotspot_manager.R;
import kr.co.jaldelor.hotspot_manager.wifi.WifiApManager;

public class SetupFragment extends BaseFragment implements TextWatcher,
            View.OnClickListener, AdapterView.OnItemSelectedListener {
    private static final String logTag = SetupFragment.class.getSimpleName();
    /**
     * Host activity, set in onAttach and null after onDetach, so every call through it is guarded.
     */
    protected SetupListener listener;
    /**
     * Created in onViewCreated; saveConfig and restartAndSave use it without a check, so they need
     * the view to exist first.
     */
    private WifiApManager apManager;
    private TextView ssidView;
    private EditText passwordView;
    /**
     * Holds the configuration read at view creation, then whatever buildConfig last produced in
     * saveConfig; setupViews copies it into the fields when it is not null.
     */
    private WifiConfiguration config = null;
    // security spinner position: 0 open, 1 WPA-PSK, 2 WPA2-PSK
    private int securityType = 0;
    /**
     * Mirrors the show_password checkbox. It is reported to the host through onSetupChanged, and
     * restartAndSave resets it to false only when the hotspot was on.
     */
    private boolean passwordShown = false;
    private View rootView;

    public interface SetupListener {
        public void onValidationChanged(boolean isValidated);
        public void onSetupChanged(boolean passwordShown, boolean configSaved);
    }

    public static SetupFragment newInstance() {
        SetupFragment fragment = new SetupFragment();
        return fragment;
    }

    /**
     * WPA_PSK is tested before the WPA2 bit, so a configuration with both bits set maps to 1, and
     * one with neither bit, such as an open network, maps to 0.
     */
    public static int getSecurityType(WifiConfiguration config) {
        if (config.allowedKeyManagement.get(KeyMgmt.WPA_PSK)) {
            return 1;
        }
        
        // 4 is the WPA2-PSK key management bit
        if (config.allowedKeyManagement.get(4)) {
            return 2;
        }

        return 0;
    }

    /**
     * The password fields are hidden only for position 0; both PSK positions show them.
     */
    private void updateFieldsVisibility(View view) {
        if (securityType == 0) {
            view.findViewById(R.id.fields).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.fields).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The form is valid when the SSID is non-empty and, for positions 1 and 2, the password has at
     * least 8 characters; e.g. WPA2 with a 7-character password reports false. The result goes to
     * the host on every call, even when it has not changed.
     */
    private void validateInput() {
        boolean isInputValidated=true;
        if (ssidView != null && ssidView.length() == 0) isInputValidated = false;
        if (securityType == 1 || securityType == 2) {
            if (passwordView.length() < 8) isInputValidated = false;
        }
        if (listener != null) listener.onValidationChanged(isInputValidated);
    }

    /**
     * Needs config and securityType already set, because it copies them into the fields. Listeners
     * are attached only after the stored values are written, so those setText calls trigger no
     * validation, and validateInput is instead called once at the end.
     */
    public void setupViews(View view) {
        Spinner spinerSecurity = (Spinner) view.findViewById(R.id.security);
        Activity activity = getActivity();
        view.findViewById(R.id.type).setVisibility(View.VISIBLE);
        ssidView = (TextView) view.findViewById(R.id.ssid);
        passwordView = (EditText) view.findViewById(R.id.password);
        // below API 14 the spinner takes the wifi_ap_security2 entries
        if (securityType < 2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

            Log.d(logTag, "Constants.sdkVersion=" + Build.VERSION.SDK_INT);
            ArrayAdapter<CharSequence> arrayAdapter = ArrayAdapter.createFromResource(activity,
                    R.array.wifi_ap_security2, android.R.layout.simple_spinner_item);
            arrayAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinerSecurity.setAdapter(arrayAdapter);
        }

        if (config != null) {
            ssidView.setText(config.SSID);
            spinerSecurity.setSelection(securityType);

            if (securityType == 1 || securityType == 2) {
                passwordView.setText(config.preSharedKey);
            }
        }

        ssidView.addTextChangedListener(this);
        passwordView.addTextChangedListener(this);
        view.findViewById(R.id.show_password).setOnClickListener(this);
        spinerSecurity.setOnItemSelectedListener(this);
        updateFieldsVisibility(view);
        validateInput();
    }

    @Override
    public void afterTextChanged(Editable s) {
        validateInput();
    }

    /**
     * Builds a new configuration from the current fields on every call rather than editing config.
     * For positions 1 and 2, an empty password leaves preSharedKey unset. Any position outside 0
     * to 2 returns null, which saveConfig treats as nothing to save.
     */
    public WifiConfiguration buildConfig() {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssidView.getText().toString();

        switch (securityType) {
            case 0:
                config.allowedKeyManagement.set(KeyMgmt.NONE);
                break;

            case 1:
                config.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                if (passwordView.length() != 0) {
                    String password = passwordView.getText().toString();
                    config.preSharedKey = password;
                }
                break;

            case 2:
                // 4 is the WPA2-PSK key management bit
                config.allowedKeyManagement.set(4);
                config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                if (passwordView.length() != 0) {
                        String password = passwordView.getText().toString();
                        config.preSharedKey = password;
                }
                break;

            default:
                return null;
        }

        return config;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //empty
    }

    /**
     * A null build returns false without notifying the host. Otherwise the host always hears the
     * outcome through onSetupChanged, and a failed save also shows a toast. The config field is
     * overwritten either way.
     */
    public boolean saveConfig() {
        Log.d(logTag, "setWifiApConfiguration");
        config = buildConfig();
        boolean configSaved = false;

        if (config != null) {
            Log.d(logTag, "Setup Wi-Fi AP Configuration");
            configSaved = apManager.setWifiApConfig(config);
            if (!configSaved) {
                Toast.makeText(getActivity(),
                        getText(R.string.alert_dialog_text_entry) + " Failed...", Toast.LENGTH_SHORT)
                .show();
            } else {
                Log.d(logTag, "Share Action Provider is null or mWifiConfig is null");
            }
            
            if (listener != null) listener.onSetupChanged(passwordShown, configSaved);
        }

        return configSaved;
    }

    /**
     * State 13 is the value WifiApManager.isWifiApEnabled treats as on. In that case the hotspot
     * is switched off before saving and is not switched back on here; in any other state the
     * method only saves.
     */
    public boolean restartAndSave() {
        int state = apManager.getWifiApState();
        if (state == 13) {
            apManager.setWifiApEnabled(null, false);
            boolean configSaved = saveConfig();
            passwordShown = false;
            return configSaved;
        }
        return saveConfig();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time when the host does not implement SetupListener, so the later cast
        // cannot fail.
        if (context instanceof SetupListener) {
            listener = (SetupListener) context;
        } else {
            throw new RuntimeException(context.toString()
                        + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.show_password:
                passwordShown = ((CheckBox) view).isChecked();
                // TYPE_CLASS_TEXT stays fixed and only the variation changes, which toggles the
                // password between masked and plain text.
                passwordView.setInputType(InputType.TYPE_CLASS_TEXT | (passwordShown ?
                        InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                        : InputType.TYPE_TEXT_VARIATION_PASSWORD));
                break;
       }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_setup, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // pos is stored directly as securityType, so the spinner entries must stay in the order
        // open, WPA-PSK, WPA2-PSK. Before onViewCreated sets rootView, only the type is recorded.
        securityType = pos;
        if (rootView != null) {
            updateFieldsVisibility(rootView);
            validateInput();
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        // This method is empty
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This method is empty
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        apManager = new WifiApManager(getActivity());
        // Reading the stored configuration first lets the form open with the current SSID, type
        // and password. When the reflective read fails it returns null, and the form keeps its
        // defaults: open security and empty fields.
        config = apManager.getWifiApConfig();
        if (config != null) {
            securityType = getSecurityType(config);
        }
        setupViews(view);
    }
}
