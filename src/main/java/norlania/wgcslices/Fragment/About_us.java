/*
 * Shows the About text. onResume fetches the content stored under "About" and fills the text
 * field. Admins can add, update or delete that content through the edit and delete icons, while
 * other users get a read-only view. The click handlers share state: clickcount decides whether the
 * next edit tap starts editing or saves, AddPrivacy decides whether a save adds or updates, and
 * content_id identifies the loaded entry. Each network action is gated on the NetworkInfo snapshot
 * nf, which is taken in onCreateView and again on each resume.
 */
package norlania.wgcslices.Fragment;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.text.Spanned;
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

public class About_us extends Fragment {

    private EditText txt_about_desc;
    private ConnectivityManager cn;
    private NetworkInfo nf;
    /**
     * 0 means the next edit tap enters edit mode; 1 means the next tap saves the text.
     */
    private int clickcount = 0;
    private ImageView Img_Edit, Img_Delete;
    private LinearLayout LL_textdesc, LL_tab;
    private TextView txt_tab;
    private InputMethodManager imm;
    private TextView txt_title;
    /**
     * Set to 1 only when onResume finds no content for an admin. Starting an edit with the edit
     * icon sets it back to 0, so a save from that path takes the update branch.
     */
    private int AddPrivacy = 0;
    private ArrayList<ContentBean> contentBeanArrayList;
    /**
     * Filled only on the admin path, from the last loaded entry; update and delete both send it,
     * and it is null until that load.
     */
    private String content_id;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_about_us, container, false);

        txt_about_desc = view.findViewById(R.id.txt_about_desc);
        LL_textdesc = view.findViewById(R.id.LL_textdesc);
        LL_tab = view.findViewById(R.id.LL_tab);
        Img_Edit = view.findViewById(R.id.Img_Edit);
        Img_Delete = view.findViewById(R.id.Img_Delete);

        cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Taken here and again on every resume; the connection checks read this snapshot, not the
        // current network.
        nf = cn.getActiveNetworkInfo();
        // Sets the keyboard type without replacing the field's key listener.
        txt_about_desc.setRawInputType(InputType.TYPE_CLASS_TEXT);

        imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        // The tab is the placeholder shown to admins when there is no content; tapping it swaps in
        // the text field for a first entry.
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

        // Admins get the edit icon, while the delete icon keeps the visibility the layout gives
        // it. Everyone else sees only the text field, with both icons and the tab hidden.
        if (WG_cslices.isAdmin) {

            Img_Edit.setVisibility(View.VISIBLE);
        } else {

            Img_Edit.setVisibility(View.GONE);
            Img_Delete.setVisibility(View.GONE);
            LL_tab.setVisibility(View.GONE);
            LL_textdesc.setVisibility(View.VISIBLE);

        }


        Img_Edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (nf != null && nf.isConnected()) {
                    // The second tap in an edit cycle saves; the first tap, in the else branch,
                    // only opens the field for editing.
                    if (clickcount == 1) {
                        clickcount = 0;
                        // The icon returns to the pencil as soon as saving starts, before the
                        // server answers.
                        Img_Edit.setImageResource(R.drawable.ic_edit);
                        if (nf != null && nf.isConnected()) {
                            // AddPrivacy 1 means the last load found nothing, so the text is
                            // created rather than updated.
                            if (AddPrivacy == 1) {
                                // Sends the "About" key with the current field text; the answer
                                // counts as success only when it is the string "Done".
                                new AddContentAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        // Nothing to show once the user has left the screen.
                                        if (getView() == null) return;
                                        if (output.equals("Done")) {
                                            // Hides the keyboard and removes focusability, which
                                            // makes the field read-only again until the next edit
                                            // tap.
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                            WG_cslices.showSnackBar(getActivity(), txt_about_desc, "Your Content Add Succesfully.");
                                            txt_about_desc.setFocusable(false);
                                            txt_about_desc.setFocusableInTouchMode(false);
                                            // Reloads, so the next save updates the new content.
                                            onResume();


                                        } else {
                                            WG_cslices.showSnackBar(getActivity(), txt_about_desc, "May be something going wrong. Please try after sometime.");
                                        }
                                    }
                                }, getContext(), "About", txt_about_desc.getText().toString()).execute();

                            } else {
                                // Updates the existing entry by content_id with the field text;
                                // unlike the add path, it does not reload afterwards.
                                new UpdateContentAsyncTask(new AsyncResponse() {
                                    @Override
                                    public void processFinish(Object output) throws UnsupportedEncodingException {
                                        // Nothing to show once the user has left the screen.
                                        if (getView() == null) return;
                                        if (output.equals("Done")) {
                                            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
                                            WG_cslices.showSnackBar(getActivity(), txt_about_desc, "Your Content Update Succesfully.");
                                            txt_about_desc.setFocusable(false);
                                            txt_about_desc.setFocusableInTouchMode(false);
                                        } else {
                                            WG_cslices.showSnackBar(getActivity(), txt_about_desc, "May be something going wrong. Please try after sometime.");
                                        }
                                    }
                                }, getContext(), "About", content_id, txt_about_desc.getText().toString()).execute();


                            }
                        } else {
                            WG_cslices.showSnackBar(getActivity(), txt_about_desc, getResources().getString(R.string.NoInternet));
                        }

                    } else {
                        // Enters edit mode: the icon becomes a done mark, the field becomes
                        // focusable with the cursor at its end, and the keyboard is shown. The
                        // next tap then saves.
                        Img_Edit.setImageResource(R.drawable.ic_done);
                        // An edit begun here always targets the loaded entry, so the save goes
                        // through the update task.
                        AddPrivacy = 0;
                        txt_about_desc.requestFocus();
                        txt_about_desc.setFocusable(true);
                        txt_about_desc.setFocusableInTouchMode(true);
                        txt_about_desc.setSelection(txt_about_desc.getText().length());

                        // toggleSoftInput flips the keyboard state, so it opens the keyboard only
                        // when the keyboard is currently hidden.
                        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                        clickcount = 1;
                    }
                } else {
                    WG_cslices.showSnackBar(getActivity(), Img_Edit, getResources().getString(R.string.NoInternet));
                }

            }

        });


        // Deletes the entry named by content_id. The field and layout stay as they are until the
        // next resume reloads the content.
        Img_Delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (nf != null && nf.isConnected()) {

                    new DeleteContentAsyncTask(new AsyncResponse() {
                        @Override
                        public void processFinish(Object output) throws UnsupportedEncodingException {
                            // Skips the message once the user has left the screen.
                            if (getView() == null) return;
                            if (output.equals("Done")) {
                                WG_cslices.showSnackBar(getActivity(), txt_about_desc, "Your Content delete Succesfully.");

                            } else {
                                WG_cslices.showSnackBar(getActivity(), txt_about_desc, "May be something going wrong. Please try after sometime.");
                            }
                        }
                    }, getContext(), content_id).execute();
                } else {
                    WG_cslices.showSnackBar(getActivity(), txt_about_desc, getResources().getString(R.string.NoInternet));
                }

            }

        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the content and resets the
        // edit state. The connectivity snapshot is taken again here.
        nf = cn.getActiveNetworkInfo();
        // Without a connection the field keeps whatever it showed before and only a snackbar
        // appears.
        if (nf != null && nf.isConnected()) {
            new GetPrivacyPolicyAsyncTask(new AsyncResponse() {
                @Override
                public void processFinish(Object output) throws UnsupportedEncodingException {
                    contentBeanArrayList = new ArrayList<>();
                    // The task hands back its result as an Object, which is treated here as the
                    // list of entries for the key.
                    contentBeanArrayList = (ArrayList<ContentBean>) output;
                    if (WG_cslices.isAdmin) {
                        if (contentBeanArrayList.size() != 0) {
                            // When there are several entries, each pass overwrites the field, so
                            // the last one wins. For example, two entries leave the text and
                            // content_id of the second.
                            for (int i = 0; i < contentBeanArrayList.size(); i++) {
                                LL_textdesc.setVisibility(View.VISIBLE);
                                LL_tab.setVisibility(View.GONE);
                                // Only the parsed HTML needs API N; it is replaced on the next
                                // line anyway, so the field ends up with the raw content string.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    txt_about_desc.setText(Html.fromHtml(contentBeanArrayList.get(i).getContent(), Html.FROM_HTML_MODE_LEGACY));
                                txt_about_desc.setText(contentBeanArrayList.get(i).getContent());
                                content_id = contentBeanArrayList.get(i).getContent_id();
                                // Resets to 0 so the next edit tap starts editing rather than
                                // saving the loaded text.
                                clickcount = 0;
                            }
                        } else {
                            // No content yet: shows the placeholder tab and arms the field for a
                            // first entry. clickcount 1 and AddPrivacy 1 make the next edit tap
                            // save through the add task.
                            LL_tab.setVisibility(View.VISIBLE);
                            LL_textdesc.setVisibility(View.GONE);
                            txt_about_desc.setFocusable(true);
                            txt_about_desc.setFocusableInTouchMode(true);
                            txt_about_desc.requestFocus();
                            txt_about_desc.setSelection(txt_about_desc.getText().length());
                            clickcount = 1;
                            AddPrivacy = 1;
                        }
                    } else {
                        // Non-admins only read: the field is made unfocusable and filled with the
                        // content, again with the last entry winning.
                        if (contentBeanArrayList.size() != 0) {
                            for (int i = 0; i < contentBeanArrayList.size(); i++) {
                                LL_textdesc.setVisibility(View.VISIBLE);

                                txt_about_desc.setFocusableInTouchMode(false);
                                txt_about_desc.setFocusable(false);
                                txt_about_desc.setText(contentBeanArrayList.get(i).getContent());
                                LL_tab.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }, getContext(), "About").execute();
        } else {
            // The warning is anchored to the text field, on every resume that finds no connection.
            WG_cslices.showSnackBar(getActivity(), txt_about_desc, getResources().getString(R.string.NoInternet));
        }


    }


    /**
     * Uses the API N form with legacy mode where available, and the older one-argument form below
     * it; both return a Spanned.
     */
    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(html);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Hides the keyboard as the view goes away, so it does not stay open over the next screen.
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }
}
