/*
 * Shows one policy text, loaded over the network under the "Term_Condition" key, and lets admins
 * add, edit or delete it. onCreateView binds the views, reads the network state once and wires
 * three click handlers. onResume then fetches the entries and, for admins, fills in either the
 * shown entry's text and id or an empty editable form. The edit icon is a two-state toggle driven
 * by clickcount and AddPrivacy, which both onResume and the handlers set: the first press opens
 * editing, and the second saves through an add or an update task. The save and delete callbacks
 * return early when getView() is null.
 */
package norlania.wgcslices.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norlania.wgcslices.AsyncTask.AddContentAsyncTask;
import norlania.wgcslices.AsyncTask.DeleteContentAsyncTask;
import norlania.wgcslices.AsyncTask.GetPrivacyPolicyAsyncTask;
import norlania.wgcslices.AsyncTask.UpdateContentAsyncTask;
import norlania.wgcslices.Bean.ContentBean;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class Privacy_policyFragment extends Fragment {
    private EditText txtDesc;
    private TextView txt_title, txt_Tab;
    private LinearLayout LL_textdesc, LL_Main, LL_tab;
    private ImageView ImgLogoHeader, Img_Delete, Img_Edit;
    private ConnectivityManager cn;
    private NetworkInfo nf;
    /**
     * Edit toggle state: 0 means the next edit press opens editing, and 1 means it saves. onResume
     * sets 0 after loading an entry and 1 when an admin finds none.
     */
    private int clickcount = 0;
    private ArrayList<ContentBean> contentBeanArrayList;
    /**
     * Id used by update and delete. It is set only when an admin load returns entries, and it holds
     * the id of the last entry in the list, the one shown.
     */
    private String content_id;
    private InputMethodManager imm;
    /**
     * 1 makes the next save an add instead of an update. Only an admin load that finds no entries
     * sets it to 1, and every press that opens editing resets it to 0.
     */
    private int AddPrivacy = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_privacy, container, false);

        // Mapping Of XML ...
        txtDesc = view.findViewById(R.id.txt_desc);
        txt_title = view.findViewById(R.id.txt_title);
        LL_textdesc = view.findViewById(R.id.LL_textdesc);
        LL_tab = view.findViewById(R.id.LL_tab);
        txt_Tab = view.findViewById(R.id.txt_Tab);
        Img_Edit = view.findViewById(R.id.Img_Edit);
        Img_Delete = view.findViewById(R.id.Img_Delete);
        LL_Main = view.findViewById(R.id.LL_Main);

        cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network info is read once, here; all click handlers and onResume test this same
        // snapshot, so a connection change is only seen when the view is created again.
        nf = cn.getActiveNetworkInfo();

        txtDesc.setRawInputType(InputType.TYPE_CLASS_TEXT);
        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Shows the description area in place of the tab, but only while connected; otherwise a
        // snackbar reports that there is no internet.
        LL_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nf != null && nf.isConnected()) {
                    LL_tab.setVisibility(View.GONE);
                    LL_textdesc.setVisibility(View.VISIBLE);

                } else {
                    WG_cslices.showSnackBar(getActivity(), LL_tab, getResources().getString(R.string.NoInternet));
                }

            }
        });

        // Edit and delete controls are shown only to admins, so other users can only read the
        // text.
        if (WG_cslices.isAdmin) {
            Img_Edit.setVisibility(View.VISIBLE);
            Img_Delete.setVisibility(View.VISIBLE);
        } else {
            Img_Edit.setVisibility(View.GONE);
            Img_Delete.setVisibility(View.GONE);
        }

        Img_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nf != null && nf.isConnected()) {
                    // Second press: clickcount 1 means editing is open, so reset it, restore the
                    // edit icon and save. Example: after an entry loads, clickcount is 0; press
                    // one sets it to 1, and press two lands here and updates.
                    if (clickcount == 1) {
                        clickcount = 0;
                        Img_Edit.setImageResource(R.drawable.ic_edit);

                        if (nf != null && nf.isConnected()) {
                            // AddPrivacy is 1 only after an admin load found no entries and no
                            // press has opened editing since, so the text is created rather than
                            // updated.
                            if (AddPrivacy == 1) {
                                new AddContentAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        // Nothing to show once the user has left the screen.
                                        if (getView() == null) return;
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        // Any result other than the string Done counts as a
                                        // failure and leaves the field focusable so the user can
                                        // try again.
                                        if (output.equals("Done")) {
                                            // For Sucess...
                                            WG_cslices.showSnackBar(getActivity(), txtDesc, "Your Content Add Succesfully.");
                                            txtDesc.setFocusable(false);
                                            txtDesc.setFocusableInTouchMode(false);
                                            // Reloads, so the next save updates the new content.
                                            onResume();
                                        } else {
                                            // For Not Updated...
                                            WG_cslices.showSnackBar(getActivity(), txtDesc, "May be something going wrong. Please try after sometime.");

                                        }
                                    }
                                }, getContext(), "Term_Condition", txtDesc.getText().toString()).execute();

                            } else {

                                // The update sends the id of the shown entry, the one loaded in
                                // onResume or just added.
                                new UpdateContentAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        if (getView() == null) return;
                                        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                        if (output.equals("Done")) {
                                            // For Sucess...
                                            WG_cslices.showSnackBar(getActivity(), txtDesc, "Your Content Update Succesfully.");
                                            txtDesc.setFocusable(false);
                                            txtDesc.setFocusableInTouchMode(false);
                                        } else {
                                            // For Not Updated...
                                            WG_cslices.showSnackBar(getActivity(), txtDesc, "May be something going wrong. Please try after sometime.");

                                        }
                                    }
                                }, getContext(), "Term_Condition", content_id, txtDesc.getText().toString()).execute();

                            }
                        } else {
                            WG_cslices.showSnackBar(getActivity(), Img_Edit, getResources().getString(R.string.NoInternet));
                        }
                    } else {
                        // First press: switch to the done icon, force update mode, focus the field
                        // with the cursor at the end, and force the soft keyboard open. clickcount
                        // 1 makes the next press save.
                        Img_Edit.setImageResource(R.drawable.ic_done);
                        AddPrivacy = 0;
                        txtDesc.requestFocus();
                        txtDesc.setFocusableInTouchMode(true);
                        txtDesc.setFocusable(true);
                        txtDesc.setSelection(txtDesc.getText().length());
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        clickcount = 1;
                    }
                } else {
                    WG_cslices.showSnackBar(getActivity(), Img_Edit, getResources().getString(R.string.NoInternet));
                }
            }
        });

        // Deletes the entry whose id onResume stored; after a delete, the shown text and the
        // stored id are neither cleared nor reloaded.
        Img_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nf != null && nf.isConnected()) {
                    new DeleteContentAsyncTask(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            if (getView() == null) return;
                            if (output.equals("Done")) {
                                WG_cslices.showSnackBar(getActivity(), txtDesc, "Your Content delete Succesfully.");
                            } else {
                                WG_cslices.showSnackBar(getActivity(), txtDesc, "May be something going wrong. Please try after sometime.");
                            }
                        }
                    }, getContext(), content_id).execute();
                } else {
                    WG_cslices.showSnackBar(getActivity(), Img_Delete, getResources().getString(R.string.NoInternet));
                }
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so both returning to the screen and the reload after an add
        // refresh the text, content_id and the edit state.
        if (nf != null && nf.isConnected()) {
            new GetPrivacyPolicyAsyncTask(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {
                    // The result is taken as a list of ContentBean; the cast at once replaces the
                    // empty list created first.
                    contentBeanArrayList = new ArrayList<>();
                    contentBeanArrayList = (ArrayList<ContentBean>) output;
                    if (WG_cslices.isAdmin) {
                        if (contentBeanArrayList.size() != 0) {
                            // Each pass overwrites the text and the id, so with several entries
                            // the last one is shown and is the one that update and delete act on.
                            for (int i = 0; i < contentBeanArrayList.size(); i++) {
                                LL_tab.setVisibility(View.GONE);
                                LL_textdesc.setVisibility(View.VISIBLE);
                                // Only the parsed HTML needs API level N; the raw text replaces it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    txtDesc.setText(Html.fromHtml(contentBeanArrayList.get(i).getContent(), Html.FROM_HTML_MODE_LEGACY));
                                txtDesc.setText(contentBeanArrayList.get(i).getContent());
                                content_id = contentBeanArrayList.get(i).getContent_id();
                                // Reset to 0 so the next edit press opens editing of the loaded
                                // entry.
                                clickcount = 0;

                            }
                        } else {
                            // No entry yet: keep the tab visible and prepare an empty editable
                            // form; clickcount 1 and AddPrivacy 1 make the first edit press save
                            // the typed text as a new entry.
                            LL_tab.setVisibility(View.VISIBLE);
                            txtDesc.setFocusableInTouchMode(true);
                            txtDesc.setFocusable(true);
                            txtDesc.requestFocus();
                            txtDesc.setSelection(txtDesc.getText().length());
                            clickcount = 1;
                            AddPrivacy = 1;
                        }
                    } else {
                        // Readers get the last entry's raw text, read-only; with no entries the
                        // layout stays as inflated.
                        if (contentBeanArrayList.size() != 0) {
                            for (int i = 0; i < contentBeanArrayList.size(); i++) {
                                LL_textdesc.setVisibility(View.VISIBLE);
                                txtDesc.setFocusableInTouchMode(false);
                                txtDesc.setFocusable(false);
                                txtDesc.setText(contentBeanArrayList.get(i).getContent());
                                LL_tab.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, getContext(), "Term_Condition").execute();

        } else
            {
                // Offline: nothing is loaded, and content_id and the edit state keep their earlier
                // values.
                WG_cslices.showSnackBar(getActivity(), txt_title, getResources().getString(R.string.NoInternet));
            }
    }

    @Override
    public void onDestroyView() {
        // Only defers to the base class; the save and delete callbacks check getView() themselves,
        // because they may finish after this runs.
        super.onDestroyView();
    }
}
