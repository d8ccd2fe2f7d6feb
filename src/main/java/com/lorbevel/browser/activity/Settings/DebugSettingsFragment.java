/*
 * Debug settings screen that loads each flag and choice from AppSettings into fields when its view
 * is built, draws the matching toggle icons and labels, and writes changes back as the user taps.
 * onClick routes every tap by view id. Boolean toggles flip a field, swap the icon and persist at
 * once. User agent, server and quick access choices go through AlertDialogs that persist only on
 * OK. applyUserAgent and applyServer turn a stored index into a label plus, for a custom agent or
 * a server, a further prompt or a stored quick access URL. The host activity's header title is set
 * on create and again on every resume.
 */
package com.lorbevel.browser.activity.Settings;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorbevel.browser.activity.QuickAccess.HomeSettings.HomeSettingContainerActivity;
import com.lorbevel.browser.activity.dialog.DialogHelper;
import com.lorbevel.browser.settings.AppSettings;
import com.lorbevel.browser.settings.BlueSkyDatabaseHelper;
import com.lorbevel.browser.utils.NetworkUtils;
import com.myworld.browser.R;

public final class DebugSettingsFragment extends Fragment implements View.OnClickListener {
    /**
     * Toggle icons: the "on" drawable depends on isPartnerBuild, while the "off" drawable is the
     * same for both kinds of build.
     */
    ImageView blockToggleImage, nativeAdsImage, intAdsImage, javaScriptImage, leakCanaryImage, duplicateNotificationImage, debugNewsImage, newsOptionImage, createNotificationImage
    , customerImage;
    /**
     * One-based index into R.array.user_agent, where 4 means the custom entry; list position 2 is
     * stored as 3.
     */
    int userAgentIndex;
    /**
     * Zero-based index used directly on R.array.select_server, unlike userAgentIndex.
     */
    int serverIndex;
    boolean blockEnabled;
    TextView userAgentText, selectedServerText, quickAccessUrlText, appIdText, customerNameText;
    String quickAccessUrl;
    AppSettings browserSettings;
    /**
     * In-memory copies of persisted flags, loaded only in onCreateView; each toggle case in
     * onClick reads its field to choose the new state, so the field and the stored value must
     * change together.
     */
    boolean javaScriptEnabled, nativeAdsEnabled, intAdsEnabled, leakCanaryEnabled, duplicateNotificationEnabled, newsDebugEnabled, newsOptionEnabled, createNotificationEnabled, customerEnabled;

    LinearLayout userAgentContainer, quickAccessLocationContainer, selectServerLayout, userProfilerLayout;
    View rootView;

    /**
     * Zero counts as "no id" and leaves the layout's own text in appIdText.
     */
    int appId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_debug, container, false);

        // Any host that is not a SettingsActivity is cast to HomeSettingContainerActivity, so only
        // these two host types fit this code.
        if(getActivity()!= null && getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).setHeaderTitle("Debug Settings");
        }else if(getActivity() != null){
            ((HomeSettingContainerActivity) getActivity()).setHeaderTitle("Debug Settings");
        }


        userAgentContainer = (LinearLayout) rootView.findViewById(R.id.userAgentContainer);
        quickAccessLocationContainer = (LinearLayout) rootView.findViewById(R.id.quickAccessLocationContainer);
        selectServerLayout = (LinearLayout)rootView.findViewById(R.id.selectserverlayout);
        blockToggleImage = (ImageView) rootView.findViewById(R.id.enableBlockImage);
        nativeAdsImage = (ImageView) rootView.findViewById(R.id.enableNativeAdsImage);
        intAdsImage = (ImageView) rootView.findViewById(R.id.enableIntAdsImage);
        newsOptionImage = (ImageView)rootView.findViewById(R.id.enableNewsOptionImage);
        createNotificationImage = (ImageView)rootView.findViewById(R.id.enableCreateNotificationImage);
        debugNewsImage = (ImageView)rootView.findViewById(R.id.enabledebugNewsOption);
        customerImage = (ImageView)rootView.findViewById(R.id.enableCustomerImage);
        javaScriptImage = (ImageView) rootView.findViewById(R.id.enableJavaScript);
        userAgentText = (TextView) rootView.findViewById(R.id.textViewDefault);
        selectedServerText = (TextView)rootView.findViewById(R.id.selectedserver);
        quickAccessUrlText = (TextView) rootView.findViewById(R.id.quickAccessUrl);
        appIdText = (TextView)rootView.findViewById(R.id.debug_app_id);
        customerNameText = (TextView)rootView.findViewById(R.id.debug_customer_name);
        leakCanaryImage = (ImageView) rootView.findViewById(R.id.leakCanary_switch_image);
        duplicateNotificationImage = (ImageView) rootView.findViewById(R.id.duplicate_notification);
        userProfilerLayout=(LinearLayout)rootView.findViewById(R.id.userProfiler);
        // Every clickable view shares this fragment as its listener and onClick tells them apart
        // by id, so a new control also needs a case there.
        userProfilerLayout.setOnClickListener(this);

        NetworkUtils.isDebugBuild();
        leakCanaryImage.setEnabled(false);

        userAgentContainer.setOnClickListener(this);
        blockToggleImage.setOnClickListener(this);
        nativeAdsImage.setOnClickListener(this);
        intAdsImage.setOnClickListener(this);
        javaScriptImage.setOnClickListener(this);
        quickAccessLocationContainer.setVisibility(View.GONE);
        quickAccessLocationContainer.setOnClickListener(this);
        leakCanaryImage.setOnClickListener(this);
        selectServerLayout.setOnClickListener(this);
        duplicateNotificationImage.setOnClickListener(this);
        newsOptionImage.setOnClickListener(this);
        createNotificationImage.setOnClickListener(this);
        debugNewsImage.setOnClickListener(this);
        customerImage.setOnClickListener(this);

        // Values below are read once here; later taps update the fields and AppSettings, not this
        // initial read.
        browserSettings = AppSettings.getInstance(getActivity());

        userAgentIndex = browserSettings.getAgentChoose();
        serverIndex = browserSettings.getServerChoose();
        blockEnabled = browserSettings.isBlockImages();
        nativeAdsEnabled = browserSettings.isVmaxNativeAdViewEnabled();
        intAdsEnabled = browserSettings.isVmaxIntAdViewEnabled();
        javaScriptEnabled = browserSettings.isJava();
        quickAccessUrl = browserSettings.getQuickAccessUrl();
        appId=browserSettings.getAppId();
        leakCanaryEnabled = browserSettings.isLeakCanary();
        duplicateNotificationEnabled = browserSettings.isDuplicateNotificationFlag();
        newsOptionEnabled = browserSettings.isNewsOptionStatus();
        createNotificationEnabled = browserSettings.isCreateNotificationEnabled();
        newsDebugEnabled=browserSettings.isDebugStatus();
        customerEnabled=browserSettings.isCustomerStatus();

        quickAccessUrlText.setText(quickAccessUrl);
        customerNameText.setText("open");

        // For example, appId 1234 is shown as "1234", while 0 keeps whatever text the layout
        // defines.
        if (appId != 0) {
            appIdText.setText(String.format("%s", appId));
        }

        // Each block below follows one rule: when enabled, show the partner "on" icon if
        // isPartnerBuild, else the standard one; when disabled, show the shared "off" icon.
        if (blockEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                blockToggleImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                blockToggleImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            blockToggleImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (nativeAdsEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                nativeAdsImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                nativeAdsImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            nativeAdsImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (intAdsEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                intAdsImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                intAdsImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            intAdsImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (javaScriptEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                javaScriptImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                javaScriptImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            javaScriptImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (leakCanaryEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                leakCanaryImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                leakCanaryImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            leakCanaryImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (duplicateNotificationEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                duplicateNotificationImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                duplicateNotificationImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            duplicateNotificationImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (newsDebugEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                debugNewsImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                debugNewsImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            debugNewsImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (newsOptionEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                newsOptionImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                newsOptionImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            newsOptionImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (createNotificationEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                createNotificationImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                createNotificationImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            createNotificationImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        if (customerEnabled) {
            if (NetworkUtils.isPartnerBuild()) {
                customerImage.setImageResource(R.drawable.mic_new_toggle_on);
            } else {
                customerImage.setImageResource(R.drawable.ic_new_toggle_on);
            }
        } else {
            customerImage.setImageResource(R.drawable.ic_new_toggle_off);
        }

        // Index 4 sets the custom label directly rather than calling applyUserAgent, whose case 4
        // also opens the custom agent prompt and would pop it up every time this screen is built.
        if (userAgentIndex == 4) {
            userAgentText.setText(getResources().getString(R.string.agent_custom));
        } else {
            applyUserAgent(userAgentIndex);
        }
        // The stored serverIndex must be a valid position in R.array.select_server; for example, 1
        // shows the second entry, and a value past the end throws ArrayIndexOutOfBoundsException.
        selectedServerText.setText(getResources().getStringArray(R.array.select_server)[serverIndex]);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Dispatch on the id of the tapped view; an id with no case does nothing.
        switch (v.getId()) {
            case R.id.userAgentContainer:
                if (getActivity() != null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.title_user_agent));
                    // Reloaded from settings on each open, so a pick from a dialog closed without
                    // OK does not become the preselected item.
                    userAgentIndex = browserSettings.getAgentChoose();
                    // list positions are zero-based, stored user agent indices start at 1
                    builder.setSingleChoiceItems(R.array.user_agent, (userAgentIndex - 1), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The zero-based list position is turned into the one-based stored
                            // form and kept only in the field until OK is pressed.
                            userAgentIndex = which + 1;
                        }
                    });

                    builder.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The choice is persisted before applyUserAgent runs; picking the
                            // fourth list item (index 4) then opens a second dialog for the custom
                            // string.
                            browserSettings.setAgentChoose(userAgentIndex);
                            applyUserAgent(userAgentIndex);
                        }
                    });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                    // The button is styled after show(), once the dialog's views exist; its color
                    // follows the same partner-build choice as the toggle icons.
                    Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (NetworkUtils.isPartnerBuild()) {
                        okButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        okButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }

                    // Background and width are applied only when the dialog has a window.
                    if (alert.getWindow() != null) {
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
                        DialogHelper.setDialogWidth(getActivity(), alert);
                    }
                }
                break;

            // Toggle pattern: for example, with blockEnabled true a tap shows the off icon, sets
            // false and persists false; a second tap restores the on icon and true.
            case R.id.enableBlockImage:
                if (blockEnabled) {
                    blockToggleImage.setImageResource(R.drawable.ic_new_toggle_off);
                    blockEnabled = false;
                } else {
                    if (NetworkUtils.isPartnerBuild()) {
                        blockToggleImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        blockToggleImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    blockEnabled = true;
                }
                browserSettings.setBlockImages(blockEnabled);
                break;

            case R.id.enableJavaScript:
                if (javaScriptEnabled) {
                    javaScriptImage.setImageResource(R.drawable.ic_new_toggle_off);
                    javaScriptEnabled = false;
                } else {
                    if (NetworkUtils.isPartnerBuild()) {
                        javaScriptImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        javaScriptImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    javaScriptEnabled = true;
                }
                browserSettings.setJava(javaScriptEnabled);
                break;

            // The quick access dialog edits the stored URL in a plain EditText.
            case R.id.quickAccessLocationContainer:
                if (getActivity() != null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.title_custom_quickaccesspage));

                    final EditText text = new EditText(getActivity());
                    quickAccessUrl= browserSettings.getQuickAccessUrl();

                    if (quickAccessUrl.startsWith("http://")) {
                        text.setText(quickAccessUrl);
                    } else {
                        text.setText("https://www.google.com");
                    }

                    builder.setView(text);
                    builder.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The text is stored exactly as typed, with no checks, so empty input
                            // stores an empty string and blanks the label.
                            String customPage = text.getText().toString();
                            browserSettings.setQuickAccessUrl(customPage);
                            quickAccessUrlText.setText(customPage);
                        }
                    });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                    Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (NetworkUtils.isPartnerBuild()) {
                        okButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        okButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }

                    if (alert.getWindow() != null) {
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
                        DialogHelper.setDialogWidth(getActivity(), alert);
                    }
                }
                break;

            case R.id.leakCanary_switch_image:
                if (leakCanaryEnabled) {
                    leakCanaryImage.setImageResource(R.drawable.ic_new_toggle_off);
                    leakCanaryEnabled = false;
                } else {
                    if (NetworkUtils.isPartnerBuild()) {
                        leakCanaryImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        leakCanaryImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    leakCanaryEnabled = true;
                }
                browserSettings.setLeakCanary(leakCanaryEnabled);
                break;
            case R.id.selectserverlayout:
                if (getActivity() != null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.title_select_server));
                    // Reloaded from settings so a selection from a dialog closed without OK is not
                    // shown as current.
                    serverIndex = browserSettings.getServerChoose();
                    builder.setSingleChoiceItems(R.array.select_server, serverIndex, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The list position is kept as-is because server indices are
                            // zero-based.
                            serverIndex = which;

                        }
                    });
                    builder.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Order on OK: persist the index, let applyServer update the label and
                            // overwrite the quick access URL, clear every table held by the
                            // database helper so nothing stored under the previous server remains,
                            // then ask for a restart.
                            browserSettings.setServerChoose(serverIndex);
                            applyServer(serverIndex);
                            BlueSkyDatabaseHelper.getInstance(getActivity()).clearAllTables();
                            Toast.makeText(getContext(), "Please restart the Browser", Toast.LENGTH_LONG).show();
                        }
                    });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                    Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (NetworkUtils.isPartnerBuild()) {
                        okButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        okButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }

                    if (alert.getWindow() != null) {
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
                        DialogHelper.setDialogWidth(getActivity(), alert);
                    }
                }
                break;

            // Both ad toggles show a restart toast on every tap, whichever way the flag goes.
            case R.id.enableNativeAdsImage:
                if (nativeAdsEnabled) {
                    nativeAdsImage.setImageResource(R.drawable.ic_new_toggle_off);
                    nativeAdsEnabled = false;
                } else {
                    if (NetworkUtils.isPartnerBuild()) {
                        nativeAdsImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        nativeAdsImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    nativeAdsEnabled = true;
                }
                browserSettings.setVmaxNativeAdViewEnabled(nativeAdsEnabled);
                Toast.makeText(getContext(), "Please restart the Browser", Toast.LENGTH_LONG).show();
                break;

            case R.id.enableIntAdsImage:
                if (intAdsEnabled) {
                    intAdsImage.setImageResource(R.drawable.ic_new_toggle_off);
                    intAdsEnabled = false;
                } else {
                    if (NetworkUtils.isPartnerBuild()) {
                        intAdsImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        intAdsImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    intAdsEnabled = true;
                }
                browserSettings.setVmaxIntAdViewEnabled(intAdsEnabled);
                Toast.makeText(getContext(), "Please restart the Browser", Toast.LENGTH_LONG).show();
                break;

            case R.id.duplicate_notification:
                if (duplicateNotificationEnabled) {
                    duplicateNotificationImage.setImageResource(R.drawable.ic_new_toggle_off);
                    duplicateNotificationEnabled = false;
                } else {
                    if (NetworkUtils.isPartnerBuild()) {
                        duplicateNotificationImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        duplicateNotificationImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    duplicateNotificationEnabled = true;
                }
                browserSettings.setDuplicateNotificationFlag(duplicateNotificationEnabled);
                break;

            case R.id.enabledebugNewsOption:
                if(newsDebugEnabled){
                    debugNewsImage.setImageResource(R.drawable.ic_new_toggle_off);
                    newsDebugEnabled =false;
                }else {
                    if(NetworkUtils.isPartnerBuild()) {
                        debugNewsImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        debugNewsImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    newsDebugEnabled = true;
                }
                browserSettings.setDebugStatus(newsDebugEnabled);
                break;
            // This toggle writes two settings together: the option string ("pv" when off, "np"
            // when on) and the status flag read back in onCreateView.
            case R.id.enableNewsOptionImage:
                if (newsOptionEnabled) {
                    newsOptionImage.setImageResource(R.drawable.ic_new_toggle_off);
                    browserSettings.setNewsOption("pv");
                    newsOptionEnabled = false;
                } else {
                    if (NetworkUtils.isPartnerBuild()) {
                        newsOptionImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        newsOptionImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    browserSettings.setNewsOption("np");
                    newsOptionEnabled = true;
                }
                browserSettings.setNewsOptionStatus(newsOptionEnabled);
                break;
            case R.id.enableCreateNotificationImage:
                if(createNotificationEnabled){
                    createNotificationImage.setImageResource(R.drawable.ic_new_toggle_off);

                    createNotificationEnabled =false;
                }else {
                    if(NetworkUtils.isPartnerBuild()) {
                        createNotificationImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        createNotificationImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    createNotificationEnabled = true;
                }
                browserSettings.setCreateNotificationEnabled(createNotificationEnabled);
                break;
            case R.id.enableCustomerImage:
                if(customerEnabled){
                    customerImage.setImageResource(R.drawable.ic_new_toggle_off);
                    customerEnabled = false;
                }else {
                    if(NetworkUtils.isPartnerBuild()) {
                        customerImage.setImageResource(R.drawable.mic_new_toggle_on);
                    } else {
                        customerImage.setImageResource(R.drawable.ic_new_toggle_on);
                    }
                    customerEnabled = true;
                }
                browserSettings.setCustomerStatus(customerEnabled);
                break;
            // Opens the profiler screen inside whichever host holds this fragment, in that host's
            // own container.
            case R.id.userProfiler:
                if(getActivity()!=null && getActivity() instanceof SettingsActivity){
                    SettingsActivity activity = (SettingsActivity) getActivity();
                    UserProfilerFragment userProfilerFragment = new UserProfilerFragment();
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.settings_container, userProfilerFragment);
                    // Added to the back stack so Back returns to this debug screen.
                    transaction.addToBackStack("User Fragment");
                    transaction.commit();
                }
                // Separate if rather than else-if; since a host is only one of the two types, at
                // most one block runs.
                if(getActivity()instanceof HomeSettingContainerActivity){
                    HomeSettingContainerActivity activity = (HomeSettingContainerActivity) getActivity();
                    UserProfilerFragment userProfilerFragment = new UserProfilerFragment();
                    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.home_settings_container, userProfilerFragment);
                    transaction.addToBackStack("User Fragment");
                    // commitAllowingStateLoss does not throw if the host has already saved its
                    // state, though the transaction can then be lost on restore; the
                    // SettingsActivity path uses commit, which throws in that case.
                    transaction.commitAllowingStateLoss();

                }
                break;
        }
    }

    /**
     * Only indices 0 and 1 are handled; any other value leaves both the label and the quick access
     * URL unchanged.
     */
    void applyServer(int serverIndex) {
        switch (serverIndex) {
            case 0:
                selectedServerText.setText(getResources().getString(R.string.server_dev));
                // Each server choice overwrites the quick access URL, replacing any custom page
                // set through the quick access dialog.
                browserSettings.setQuickAccessUrl("http://devapi.vendor.example/");
                break;
            case 1:
                selectedServerText.setText(getResources().getString(R.string.server_production));
                // partner builds use their own production server
                if (NetworkUtils.isPartnerBuild()) {
                    browserSettings.setQuickAccessUrl("https://browser.partner.example/");
                } else {
                    // Non-partner builds get the standard production URL.
                    browserSettings.setQuickAccessUrl("https://api.vendor.example/");
                }
                break;
        }
    }

    /**
     * Indices 1 to 3 only set the label; 4 also prompts for a custom string; any other value
     * leaves the label as it was.
     */
    void applyUserAgent(int userAgentIndex) {
        switch (userAgentIndex) {
            case 1:
                userAgentText.setText(getResources().getString(R.string.agent_default));
                break;

            case 2:
                userAgentText.setText(getResources().getString(R.string.agent_desktop));
                break;

            case 3:
                userAgentText.setText(getResources().getString(R.string.agent_mobile));
                break;

            // The label shows custom at once, even if the prompt below is later closed without OK.
            case 4:
                userAgentText.setText(getResources().getString(R.string.agent_custom));
                if (getActivity() != null) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity());
                    builder.setTitle(getResources().getString(R.string.title_user_agent));
                    final EditText text = new EditText(getActivity());

                    builder.setView(text);
                    builder.setPositiveButton(getResources().getString(R.string.action_ok), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Only OK stores the custom string; closing the prompt any other way
                            // keeps choice 4 stored alongside the previous string.
                            String customUserAgent = text.getText().toString();
                            browserSettings.setUserAgentString(customUserAgent);
                            userAgentText.setText(getResources().getString(R.string.agent_custom));
                        }
                    });

                    android.support.v7.app.AlertDialog alert = builder.create();
                    alert.show();

                    Button okButton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                    if (NetworkUtils.isPartnerBuild()) {
                        okButton.setTextColor(getResources().getColor(R.color.micromax_orange));
                    } else {
                        okButton.setTextColor(getResources().getColor(R.color.my_world_red));
                    }

                    if (alert.getWindow() != null) {
                        alert.getWindow().setBackgroundDrawableResource(R.drawable.dialog_rounded);
                        DialogHelper.setDialogWidth(getActivity(), alert);
                    }
                }
                break;

        }
    }

    @Override
    public void onResume() {
        // The title is set again on every resume, so it is restored after another screen changed
        // it, such as the profiler screen's "User Profiler" after Back.
        super.onResume();
        if(getActivity()!= null && getActivity() instanceof SettingsActivity) {
            ((SettingsActivity) getActivity()).setHeaderTitle("Debug Settings");
        }else if(getActivity()!= null){
            ((HomeSettingContainerActivity) getActivity()).setHeaderTitle("Debug Settings");

        }
    }
}
