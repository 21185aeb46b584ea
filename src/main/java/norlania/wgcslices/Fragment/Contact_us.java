/*
 * Shows the stored contact details (address, email, contact number, bank info) in four text fields
 * and, for admins only, lets each field be edited in a dialog and sent back to the server.
 * onResume fetches the records and keeps the list in data. A tap on a field opens Add_dataDailog,
 * which takes the update path with the first record's id when data has entries and the add path
 * otherwise. Both paths send all four fields as the views show them once the edited one has been
 * copied in, so the text views serve as the shared state between fetch, dialog and request.
 */
package norlania.wgcslices.Fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import norlania.wgcslices.AsyncTask.AddContactAsyncTask;
import norlania.wgcslices.AsyncTask.Get_ContactAsyncTask;
import norlania.wgcslices.AsyncTask.UpadteContactAsyncTask;
import norlania.wgcslices.Bean.ContactBean;
import norlania.wgcslices.Interfaces.AsyncResponse;
import norlania.wgcslices.R;
import norlania.wgcslices.WG_cslices;

public class Contact_us extends Fragment {
	/**
	 * Network state read once in onCreateView. onResume and the four field listeners test this
	 * snapshot, so a connection gained or lost later is not seen there; only the dialog's Done
	 * button asks the connectivity service again.
	 */
	private NetworkInfo nf;
	private ConnectivityManager cn;
	/**
	 * Null until the first fetch in onResume completes. The listeners use it to choose update
	 * (pos_n 1 with the first record's id) or add (pos_n 0, id 0).
	 */
	private ArrayList<ContactBean> data;
	private TextView txt_Email, txt_contact, txt_info, txt_location;

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
		txt_Email = view.findViewById(R.id.txt_Email);
		txt_contact = view.findViewById(R.id.txt_contact);
		txt_info = view.findViewById(R.id.txt_info);
		txt_location = view.findViewById(R.id.txt_location);
		// getContext() is non-null here because the fragment is attached while its view is being
		// created.
		cn = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		nf = cn.getActiveNetworkInfo();

		// Without admin rights no listeners are set, so the four fields only display the fetched
		// values.
		if (WG_cslices.isAdmin) {
			txt_Email.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (nf != null && nf.isConnected()) {
						if (data != null && data.size() > 0) {

							// The tag of the tapped view ("1" to "4") tells the dialog which field
							// to edit. pos_n 1 takes the update path with the id of the first
							// record loaded in onResume; with none loaded, pos_n 0 adds one.
							// Integer.parseInt throws if that id is not numeric.
							Add_dataDailog("Add Your Email", txt_Email.getTag().toString(),
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 1, Integer.parseInt(data.get(0).getId()));
						} else {
							Add_dataDailog("Add Your Email", txt_Email.getTag().toString(),
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 0, 0);

						}
					} else {
						// The snackbar is anchored to the tapped field.
						WG_cslices.showSnackBar(getActivity(), txt_Email, getResources().getString(R.string.NoInternet));

					}

				}
			});

			txt_contact.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (nf != null && nf.isConnected()) {
						if (data != null && data.size() > 0) {

							Add_dataDailog("Add Your contact", txt_contact.getTag().toString(),
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 1, Integer.parseInt(data.get(0).getId()));
						} else {
							Add_dataDailog("Add Your contact", txt_contact.getTag().toString(),
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 0, 0);

						}
					} else {
						WG_cslices.showSnackBar(getActivity(), txt_contact, getResources().getString(R.string.NoInternet));

					}

				}
			});


			txt_info.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (nf != null && nf.isConnected()) {
						if (data != null && data.size() > 0) {

							Add_dataDailog("Add Your Bank Info", txt_info.getTag().toString(),
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 1, Integer.parseInt(data.get(0).getId()));
						} else {
							Add_dataDailog("Add Your Bank info", txt_info.getTag().toString(),
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 0, 0);

						}
					} else {
						WG_cslices.showSnackBar(getActivity(), txt_info, getResources().getString(R.string.NoInternet));

					}

				}
			});


			txt_location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (nf != null && nf.isConnected()) {
						if (data != null && data.size() > 0) {

							Add_dataDailog("Add Your Address", txt_location.getTag().toString(),
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 1, Integer.parseInt(data.get(0).getId()));
						} else {
							// Here getTag() + "" turns a null tag into "null", which matches none
							// of "1" to "4" in Add_dataDailog, so the dialog opens with an empty
							// box. The other three listeners call toString() and would throw on a
							// null tag.
							Add_dataDailog("Add Your Address", txt_location.getTag() + "",
									txt_location.getText().toString(), txt_Email.getText().toString(),
									txt_contact.getText().toString(), txt_info.getText().toString(), 0, 0);

						}
					} else {
						WG_cslices.showSnackBar(getActivity(), txt_location, getResources().getString(R.string.NoInternet));

					}
				}
			});
		}


		return view;
	}


	@Override
	public void onResume() {
		super.onResume();

		// The fetch runs on every resume, so the fields are reloaded after returning from another
		// screen. With no connection in the snapshot nothing is fetched and data stays null.
		if (nf != null && nf.isConnected()) {
			new Get_ContactAsyncTask(new AsyncResponse() {
				@Override
				public void processFinish(Object output) throws UnsupportedEncodingException {
					// Only the first record is used. An empty list (none stored, or a failed
					// call) leaves the fields as they are.
					data = (ArrayList<ContactBean>) output;
					if (data.isEmpty()) return;

					// An empty value is shown as a single space. When that field is later sent,
					// the trim() calls in the dialog turn " " back into "", so the placeholder
					// never reaches the server as a space.
					if (data.get(0).getEmail().isEmpty()) {
						txt_Email.setText(" ");
					} else {
						txt_Email.setText(data.get(0).getEmail());
					}

					if (data.get(0).getContact_no().isEmpty()) {
						txt_contact.setText(" ");
					} else {
						txt_contact.setText(data.get(0).getContact_no());
					}

					if (data.get(0).getBank_info().isEmpty()) {
						txt_info.setText(" ");
					} else {
						txt_info.setText(data.get(0).getBank_info());
					}

					if (data.get(0).getAddress().isEmpty()) {
						txt_location.setText(" ");
					} else {
						txt_location.setText(data.get(0).getAddress());
					}

				}
			}, getContext()).execute();
		} else {
			WG_cslices.showSnackBar(getActivity(), txt_location, getResources().getString(R.string.NoInternet));

		}
	}

	/**
	 * Opens an edit dialog for one field. heading is the title, pos is the field's tag and picks
	 * which of Address, Email, contact or Bank_info is put into the box. pos_n 1 sends an update
	 * for record id; any other value sends an add and ignores id.
	 */
	private void Add_dataDailog(String heading, String pos, String Address, String Email, String contact,
			String Bank_info, int pos_n, int id) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		View dialogView = getLayoutInflater().inflate(R.layout.dialog_add_info, null);
		builder.setView(dialogView);
		final AlertDialog dialog = builder.create();
		dialog.show();
		final EditText ED_Text = dialogView.findViewById(R.id.ED_Text);
		Button Btn_Done = dialogView.findViewById(R.id.Btn_Done);
		Button Btn_Exit = dialogView.findViewById(R.id.Btn_Exit);
		TextView Txt_title = dialogView.findViewById(R.id.Txt_title);
		Txt_title.setText(heading);

		// Tag "1" is the address, "2" the email, "3" the contact number and "4" the bank info.
		// Every box except the email one is made multi-line.
		if (pos.equalsIgnoreCase("1")) {
			ED_Text.setText(Address);
			// The value written back is the one the caller just read from this same field, so the
			// field is unchanged until Done copies in the edited text.
			txt_location.setText(ED_Text.getText().toString());
			ED_Text.setSingleLine(false);
		} else if (pos.equalsIgnoreCase("2")) {
			ED_Text.setText(Email);
			txt_Email.setText(ED_Text.getText().toString());
		} else if (pos.equalsIgnoreCase("3")) {
			ED_Text.setText(contact);
			txt_contact.setText(ED_Text.getText().toString());
			ED_Text.setSingleLine(false);
		} else if (pos.equalsIgnoreCase("4")) {
			ED_Text.setText(Bank_info);
			txt_info.setText(ED_Text.getText().toString());
			ED_Text.setSingleLine(false);
		}

		Btn_Done.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("==>", " txt_ " + ED_Text.getText().toString().trim());
				// The edited text is copied into its field first, because the update and the add
				// send all four fields from the views, not only the edited one.
				if (pos.equalsIgnoreCase("1")) {
					txt_location.setText(ED_Text.getText().toString());
				} else if (pos.equalsIgnoreCase("2")) {
					txt_Email.setText(ED_Text.getText().toString());
				} else if (pos.equalsIgnoreCase("3")) {
					txt_contact.setText(ED_Text.getText().toString());
				} else if (pos.equalsIgnoreCase("4")) {
					txt_info.setText(ED_Text.getText().toString());
				}
				// pos_n comes from the tapped listener: 1 when a record was loaded, 0 when none
				// was.
				if (pos_n == 1) {

					// Checks the connection again at the moment of sending, unlike the nf field
					// read when the view was created.
					ConnectivityManager ct = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo nf = ct.getActiveNetworkInfo();
					if (nf != null && nf.isConnected()) {

						// The id is sent back as a string with the four trimmed field values. For
						// example, an id of 7 goes as "7".
						new UpadteContactAsyncTask(new AsyncResponse() {
							@Override
							public void processFinish(Object output) throws UnsupportedEncodingException {
								// The dialog closes only when the task reports "Done". Any other
								// output leaves it open, though the edited text is already in the
								// field.
								if (output.equals("Done")) {
									WG_cslices.showSnackBar(getActivity(), txt_Email, "Your Contact Update Succesfully.");
									dialog.dismiss();
								}
							}
						}, getContext(), String.valueOf(id), txt_location.getText().toString().trim(),
								txt_Email.getText().toString().trim(), txt_contact.getText().toString().trim(),
								txt_info.getText().toString().trim()).execute();

					} else {
						WG_cslices.showSnackBar(getActivity(), ED_Text, getResources().getString(R.string.NoInternet));

					}


				} else {
					ConnectivityManager ct = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
					NetworkInfo nf = ct.getActiveNetworkInfo();
					if (nf != null && nf.isConnected()) {
						// The add request sends the four fields as the views now show them.
						new AddContactAsyncTask(new AsyncResponse() {
							@Override
							public void processFinish(Object output) throws UnsupportedEncodingException {
								if (output.equals("Done")) {
									WG_cslices.showSnackBar(getActivity(), txt_Email, "Your Contact Add Succesfully.");
									dialog.dismiss();
								}
							}
						}, getContext(), txt_location.getText().toString().trim(), txt_Email.getText().toString().trim(),
								txt_contact.getText().toString().trim(), txt_info.getText().toString().trim()).execute();
						// On the add path the dialog closes as soon as the request starts, without
						// waiting for its result.
						dialog.dismiss();
					} else {
						WG_cslices.showSnackBar(getActivity(), ED_Text, getResources().getString(R.string.NoInternet));

					}


				}
			}
		});


		// Exit closes without sending. The field keeps its earlier text because only Done copies
		// the edited text in.
		Btn_Exit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
