/*
 * Lists the saved forms of one form type and keeps that list in step with the server. onCreateView
 * reads the type, title and copy flag from the arguments and sets up the toolbar and a one-column
 * grid. Each onResume purges orphaned local forms and shows what the database holds. When online,
 * it also fetches the server's list on a worker thread, downloads the server forms that no local
 * form already maps to, and then posts showLocalForms back through the handler. The shared items
 * list is rebuilt only by showLocalForms and read by FormAdapter; tapping a row opens
 * FormOptionsFragment, and the overflow menu deletes the form locally and then on the server.
 */
package biz.cyrivia.gasapp.fragment.forms;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.config.GasAppConfig;
import biz.cyrivia.gasapp.data.forms.Form;
import biz.cyrivia.gasapp.decoration.GenericSpaceDecoration;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.json.BasicResponse;
import biz.cyrivia.gasapp.json.forms.FormResponse;
import biz.cyrivia.gasapp.json.forms.FormsResponse;
import biz.cyrivia.gasapp.network.ConnectionHelper;
import biz.cyrivia.gasapp.util.DeleteFormCallback;

import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class FormListFragment extends Fragment implements InstabugSpannableFragment
{
	public static final String BACKSTACK_TAG = "_formListFragment";
	
	/**
	 * Argument keys; FormPromptFragment's Load button puts "_formTypeId" and "_title", the same
	 * strings as the first two.
	 */
	public static final String ARG_TITLE = "_title";
	public static final String ARG_TYPE_ID = "_formTypeId";
	public static final String ARG_IS_FORM_COPY = "_isFormCopy";

	/**
	 * Created in onCreateView on the thread that runs it, so worker threads post list refreshes
	 * back to that thread through it.
	 */
	private Handler handler;

	private String title;

	private Toolbar tbToolbar;
	private RecyclerView rvItems;
	private FrameLayout flLoading;

	private FormAdapter adapter;
	private GridLayoutManager layoutManager;

	/**
	 * Rows shown by FormAdapter; cleared and refilled only in showLocalForms, which runs from
	 * onResume or from handler posts.
	 */
	private ArrayList<ListItem> items = new ArrayList<>();
	
	/**
	 * Job sheets are listed when no type argument is given.
	 */
	private int formTypeId = Form.FORM_TYPE_JOBSHEET;
	/**
	 * When true, every row hides its overflow button, so no delete menu is offered from this list.
	 */
	private boolean isFormCopy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.fragment_form_menu, container, false);

		handler = new Handler();

		tbToolbar = v.findViewById(R.id.tbToolbar);
		rvItems = v.findViewById(R.id.rvItems);
		flLoading = v.findViewById(R.id.flLoading);

		if (getArguments() != null)
		{
			// Without arguments the title field stays null; with arguments a missing title becomes
			// "".
			formTypeId = getArguments().getInt(ARG_TYPE_ID, formTypeId);
			title = getArguments().getString(ARG_TITLE, "");
			isFormCopy = getArguments().getBoolean(ARG_IS_FORM_COPY, false);
		}

		tbToolbar.setTitle(title);
		tbToolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				getActivity().onBackPressed();
			}
		});
		
		adapter = new FormAdapter();
		layoutManager = new GridLayoutManager(getActivity(), 1);

		rvItems.setAdapter(adapter);
		rvItems.setLayoutManager(layoutManager);
		
		rvItems.addItemDecoration(new GenericSpaceDecoration(getResources().getDimension(R.dimen.padding_medium)));

		return v;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		((MainActivity) getActivity()).getDatabase().cleanseOrphanedLocalForms();

		// The database contents show at once; the merge below only refreshes the list again after
		// its downloads finish.
		showLocalForms();

		if (ConnectionHelper.isNetworkAvailable(getActivity()))
		{
			getMergedForms();
		}
	}

	/**
	 * Rebuilds items from the database and redraws the grid; when getLocalForms returns null
	 * (fragment not added, or a read error) the rows already shown are kept as they are.
	 */
	private void showLocalForms()
	{
		ArrayList<Form> localForms = getLocalForms();
		if (localForms != null)
		{
			items.clear();

			for (int i = 0; i < localForms.size(); i++)
			{
				items.add(new FormItem(localForms.get(i)));
			}
			if (adapter != null) adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Loads the forms of formTypeId and sets each one's title and subtitle from its stored field
	 * data. The switch picks the default title and the field keys per type: most types read
	 * cald_name and cald_address1 with no source id; the warning type and any unknown type read
	 * client_name and client_address1; GIR reads site_details_name with source
	 * business_details_name. Returns null when detached or on any exception.
	 */
	private ArrayList<Form> getLocalForms()
	{
		if (!isAdded()) return null;

		try
		{
			ArrayList<Form> localForms = ((MainActivity) getActivity()).getDatabase().getForms(formTypeId);
			String defaultTitle;
			String titleKey = "cald_name";
			String subTitleKey = "cald_address1";
			// A form with no stored address gets an empty subtitle.
			String defaultSubTitle = "";
			// These stay null unless a case sets them, and go to getFormData as its fourth
			// argument.
			String titleSourceId = null;
			String subTitleSourceId = null;
			
			switch (formTypeId)
			{
				
				case Form.FORM_TYPE_JOBSHEET:
					defaultTitle = getString(R.string.form_default_title_jobsheet);
					break;
				case Form.FORM_TYPE_DLGSR:
					defaultTitle = getString(R.string.form_default_title_lgsr);
					titleSourceId = "landlord_name";
					subTitleSourceId = "landlord_address1";
					break;
				case Form.FORM_TYPE_GWAN:
					defaultTitle = getString(R.string.form_default_title_warning);
					titleKey = "client_name";
					subTitleKey = "client_address1";
					break;
				case Form.FORM_LETTERHEAD:
					defaultTitle = getString(R.string.letterhead);
					break;
				case Form.FORM_TYPE_GIR:
					defaultTitle = getString(R.string.form_default_title_gir);
					titleSourceId = "business_details_name";
					subTitleSourceId = "business_details_address1";
					titleKey = "site_details_name";
					subTitleKey = "site_details_address1";
					break;
				case Form.FORM_TYPE_LILGSR:
					defaultTitle = getString(R.string.form_default_title_lgsr);
					titleSourceId = "landlord_name";
					subTitleSourceId = "landlord_address1";
					break;
				case Form.FORM_TYPE_LRA:
					defaultTitle = getString(R.string.form_default_title_lra);
					break;
				case Form.FORM_TYPE_NTCS:
					defaultTitle = getString(R.string.form_default_title_ntcs);
					break;
				case Form.FORM_TYPE_MSR:
					defaultTitle = getString(R.string.form_default_title_msr);
					break;
				case Form.FORM_TYPE_HOT:
					defaultTitle = getString(R.string.forms_hot_water);
					break;
				case Form.FORM_POWERFLUSHING:
					defaultTitle = getString(R.string.powerflushing_checklist);
					break;
				case Form.FORM_SYSTEM_FLUSHING:
					defaultTitle = getString(R.string.system_flushing_certificate);
					break;
				default:
					defaultTitle = getString(R.string.form_default_title_warning);
					titleKey = "client_name";
					subTitleKey = "client_address1";
			}
			
			for (int i = 0; i < localForms.size(); i++)
			{
				Form form = localForms.get(i);
				
				// This local title shadows the field, so the toolbar title and the one passed to
				// FormOptionsFragment are unaffected.
				String title = ((MainActivity) getActivity()).getDatabase().getFormData(form.getId(), titleKey, defaultTitle, titleSourceId);
				String subtitle = ((MainActivity) getActivity()).getDatabase().getFormData(form.getId(), subTitleKey, defaultSubTitle, subTitleSourceId);

				form.setTitle(title);
				form.setSubtitle(subtitle);
			}

			return localForms;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The local snapshot is read on the calling thread before the worker starts. The worker
	 * fetches the server list, downloads the missing forms, and then posts showLocalForms so the
	 * adapter is touched only on the handler's thread.
	 */
	private void getMergedForms()
	{
		final ArrayList<Form> localForms = getLocalForms();
		final ConnectionHelper connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();

		Thread getForms = new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				final ArrayList<Form> serverForms = new ArrayList<>();

				FormsResponse response = connectionHelper.getForms(formTypeId);
				// A null or failed response leaves serverForms empty, so nothing is downloaded and
				// the list is just reloaded.
				if (response != null && response.isSuccess()) serverForms.addAll(response.getData());

				downloadMissingForms(localForms, serverForms);

				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						showLocalForms();
					}
				});
			}
		});
		getForms.start();
	}

	/**
	 * Runs on the worker thread. Drops every server entry whose id matches a synced local form,
	 * then fetches each remaining form in full and inserts it into the database. Example: local
	 * server ids {5, 9} and a server list [5, 7, 9] mark indices 0 and 2; these are removed as 2
	 * and then 0, and only form 7 is downloaded.
	 */
	private void downloadMissingForms(final ArrayList<Form> localForms, final ArrayList<Form> serverForms)
	{
		ArrayList<Integer> usedIndices = new ArrayList<>();

		// Collect forms that exist both locally and on the server.
		if (localForms != null)
		{
			for (int i = 0; i < localForms.size(); i++)
			{
				final Form localForm = localForms.get(i);

				// Only forms already synced have a server id; find the matching server form.
				if (localForm.getServerId() > 0)
				{
					for (int j = 0; j < serverForms.size(); j++)
					{
						Form serverForm = serverForms.get(j);
						if (serverForm.getServerId() == localForm.getServerId())
						{
							// Mark the server form's index for removal.
							usedIndices.add(j);
							break;
						}
					}
				}
			}
		}

		// Sort descending so removals don't shift the remaining indices.
		Collections.sort(usedIndices, new Comparator<Integer>()
		{
			@Override
			public int compare(Integer o1, Integer o2)
			{
				// Integer.compareTo yields only -1, 0 or 1, so swapping the signs reverses the
				// order; for example, [0, 2] becomes [2, 0].
				int result = o1.compareTo(o2);
				if (result == -1) result = 1;
				else if (result == 1) result = -1;
				return result;
			}
		});

		// Remove the marked forms.
		for (int i = 0; i < usedIndices.size(); i++)
		{
			int index = usedIndices.get(i);
			// An index that no longer fits the shrunken list is logged and skipped rather than
			// thrown on.
			if (index >= serverForms.size())
			{
				Log.e("VIEW CUSTOMER FORMS", "index is too high");
			}
			else
			{
				// index is a primitive int, so this removes by position, not by value.
				serverForms.remove(index);
			}
		}

		for (int i = 0; i < serverForms.size(); i++)
		{
			// Stop if the fragment was detached while downloading.
			final MainActivity activity = (MainActivity) getActivity();
			if (!isAdded() || activity == null) return;

			Form serverForm = serverForms.get(i);

			// Each download is a blocking call on the worker thread, one form at a time.
			final FormResponse response = activity.getConnectionHelper().getForm(serverForm.getServerId());

			// A null or failed response just skips that form.
			if (response != null && response.isSuccess())
			{
				Form receivedForm = response.getData();
				activity.getDatabase().handleFormServerInsert(receivedForm);
			}
		}
	}

	/**
	 * Opens FormOptionsFragment for the tapped form and passes this list's title along.
	 */
	private void showFormOptions(int formId)
	{
		Bundle bundle = new Bundle();
		bundle.putInt("_formId", formId);
		bundle.putString("_title", title);

		FormOptionsFragment fragment = new FormOptionsFragment();
		fragment.setArguments(bundle);

		((MainActivity) getActivity()).navigate(fragment, BACKSTACK_TAG);
	}
	
	/**
	 * Confirms, then deletes the local form first. Only when that succeeds and the form has a
	 * server id does a separate thread delete the server copy, and that outcome is only logged.
	 * The refresh is posted without waiting for the server, so the row goes away even if the
	 * server rejects the delete.
	 */
	private void promptToDeleteForm(final Form form)
	{
		new ExplodingAlertDialog.Builder(getActivity())
			.setTitle(getString(R.string.generic_error))
			.setMessage(getString(R.string.form_delete_server_prompt))
			.setPositive(getString(R.string.form_delete), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// Fetched while the fragment is attached, because the server-delete thread
					// uses it later.
					final ConnectionHelper connectionHelper = ((MainActivity) getActivity()).getConnectionHelper();
					((MainActivity) getActivity()).getDatabase().deleteForm(form, false, new DeleteFormCallback()
					{
						@Override
						public void onDeleteComplete(boolean success)
						{
							if (success)
							{
								if (form.getServerId() > 0)
								{
									Thread deleteFormThread = new Thread(new Runnable()
									{
										@Override
										public void run()
										{
											BasicResponse response = connectionHelper.deleteForm(form.getServerId());
											if (response != null)
											{
												if (response.isSuccess())
												{
													Log.i("DELETE-FORM", "Deleted server form");
												}
												else
												{
													Log.i("DELETE-FORM", "Could not delete form, server rejected");
												}
											}
											else
											{
												Log.e("DELETE-FORM", "Could not delete form, response is NULL");
											}
										}
									});
									deleteFormThread.start();
								}
								
								// Posting through the handler runs the list rebuild on the
								// handler's thread, whichever thread delivers this callback.
								handler.post(new Runnable()
								{
									@Override
									public void run()
									{
										showLocalForms();
									}
								});
								return;
							}
							
							Log.e("DELETE-FORM", "Form deletion failed.");
						}
					});
					// The dialog is dismissed as soon as deleteForm returns.
					dialog.dismiss();
				}
			})
			.setNegative(getString(android.R.string.cancel), new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					dialog.dismiss();
				}
			})
			.build()
			.show(getChildFragmentManager(), "_DELETE_DIALOG");
	}

	//<editor-fold desc="Recycler View Adapters">
	private abstract class ListItem
	{
		/**
		 * The only view type in use; FormItem is the only ListItem subclass.
		 */
		public static final int VIEW_TYPE_FORM = 1;

		public abstract int getViewType();
	}

	private class FormItem extends ListItem
	{
		private Form form;

		public FormItem(Form form)
		{
			this.form = form;
		}

		public Form getForm()
		{
			return form;
		}

		@Override
		public int getViewType()
		{
			return VIEW_TYPE_FORM;
		}
	}

	/**
	 * Binds items to rows. For any view type other than VIEW_TYPE_FORM, onCreateViewHolder returns
	 * null.
	 */
	private class FormAdapter extends RecyclerView.Adapter
	{
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			switch (viewType)
			{
				case ListItem.VIEW_TYPE_FORM:
					View v = getActivity().getLayoutInflater().inflate(R.layout.listitem_form_previous, parent, false);
					return new FormViewHolder(v);
			}

			return null;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos)
		{
			switch (getItemViewType(pos))
			{
				case ListItem.VIEW_TYPE_FORM:
					final FormViewHolder formHolder = (FormViewHolder) holder;
					// The cast holds because showLocalForms adds only FormItem entries.
					final Form form = ((FormItem) items.get(pos)).getForm();

					formHolder.title.setText(form.getTitle());
					formHolder.subtitle.setText(form.getSubtitle());
					formHolder.date.setText(GasAppConfig.getUIDateFormatter().format(form.getCreatedDate()));

					formHolder.clickTarget.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							showFormOptions(form.getId());
						}
					});
					
					if (isFormCopy)
					{
						formHolder.overflow.setVisibility(View.GONE);
					}
					else
					{
						formHolder.overflow.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v)
							{
								PopupMenu popup = new PopupMenu(getActivity(), v);
								popup.inflate(R.menu.menu_form_list);
								popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener()
								{
									@Override
									public boolean onMenuItemClick(MenuItem item)
									{
										switch (item.getItemId())
										{
											case R.id.action_delete:
												promptToDeleteForm(form);
												break;
										}
										// Returning false reports the menu click as not consumed.
										return false;
									}
								});
								
								popup.show();
							}
						});
					}
					break;
			}
		}

		@Override
		public int getItemCount()
		{
			return items.size();
		}

		@Override
		public int getItemViewType(int position)
		{
			return items.get(position).getViewType();
		}

		/**
		 * The whole row view is the click target; the overflow button sits inside it.
		 */
		public class FormViewHolder extends RecyclerView.ViewHolder
		{
			public View clickTarget;
			public ImageButton overflow;
			public TextView title;
			public TextView subtitle;
			public TextView date;

			public FormViewHolder(View v)
			{
				super(v);

				clickTarget = v;
				title = v.findViewById(R.id.tvTitle);
				subtitle = v.findViewById(R.id.tvSubtitle);
				date = v.findViewById(R.id.tvDate);
				overflow = v.findViewById(R.id.ibOverflow);
			}
		}
	}
	//</editor-fold>

	@Override
	public String getInstabugName()
	{
		// Fixed name reported to Instabug for this screen.
		return "biz.cyrivia.gasapp.fragment.forms.FormListFragment";
	}
}
