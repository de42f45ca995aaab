/*
 * Builds the team settings screen as one RecyclerView whose rows come from a list of ListItem
 * objects, each reporting its own view type. On every resume the team data is fetched on a
 * background thread, then a Handler posts back to the main thread, where setupView rebuilds the
 * row list and redraws the adapter. The rows depend on the response: a create button when there is
 * no team, an owner layout with invoice switch, invite, member sections and disband button when
 * getIsOwner is 1, and a read-only member layout otherwise. Most owner and member actions call the
 * connection helper on a new thread and then refetch, so the list is rebuilt from server data.
 * TeamAdapter maps each view type to a holder, and TeamSettingsDecoration pads button and notice
 * rows.
 */
package biz.cyrivia.gasapp.fragment.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import biz.cyrivia.gasapp.R;
import biz.cyrivia.gasapp.activity.MainActivity;
import biz.cyrivia.gasapp.data.AppUser;
import biz.cyrivia.gasapp.data.AuthenticationManager;
import biz.cyrivia.gasapp.data.team.Team;
import biz.cyrivia.gasapp.data.team.TeamMember;
import biz.cyrivia.gasapp.data.team.TeamUserAdded;
import biz.cyrivia.gasapp.dialog.ExplodingAlertDialog;
import biz.cyrivia.gasapp.dialog.TeamAddMemberDialog;
import biz.cyrivia.gasapp.dialog.TeamInviteDialog;
import biz.cyrivia.gasapp.dialog.TeamMemberDialog;
import biz.cyrivia.gasapp.dialog.TeamMemberInvitedDialog;
import biz.cyrivia.gasapp.json.BaseResponse;
import biz.cyrivia.gasapp.json.settings.TeamResponse;
import biz.cyrivia.gasapp.util.ListItem;
import biz.cyrivia.gasapp.util.ListUtil;
import biz.cyrivia.gasapp.util.PremiumUpgradeUtil;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.instabug.apm.fragment.InstabugSpannableFragment;

import java.util.ArrayList;

/**
 * getInstabugName at the end returns the fixed name this interface asks for.
 */
public class TeamSettingsFragment extends Fragment implements InstabugSpannableFragment {

    /**
     * Single backing list for TeamAdapter; list positions are adapter positions. setupView clears
     * and refills it on the main thread, and every rebuild must end with a notify call so the
     * RecyclerView does not read stale positions.
     */
    private ArrayList<ListItem> items = new ArrayList<>();

	private RecyclerView rvItems;
	private Toolbar tbToolbar;

	private TeamAdapter adapter;

	/**
	 * Created in onCreateView with the no-argument constructor, so it is bound to the main
	 * thread's looper. Worker threads post their results through it, so items and views are only
	 * touched on that thread.
	 */
	private Handler handler;

	private LinearLayoutManager layoutManager;

    private TeamMember[] members;
    private TeamMember[] membersInvited;
    private TeamMember[] membersDeclined;

	/**
	 * Latest getTeamData result. The worker thread in getTeam writes it, and setupView reads it
	 * after the handler post.
	 */
	private TeamResponse response;

    /**
     * Preference key for whether the owner has dismissed the one-time team notice dialog; the
     * dismiss listener in setupOrgOwnerView sets it to true.
     */
    private static final String PREF_TEAM_MESSAGE_SHOWN = "_teamMessageShown";

	/**
	 * Row view types returned by getItemType. onCreateViewHolder, onBindViewHolder and the
	 * decoration all branch on them, so each must be distinct, and none may equal
	 * ListUtil.TYPE_EMPTY, or an earlier branch would take that type.
	 */
	private static final int TYPE_BUTTON = 1;
	private static final int TYPE_SUBHEADING = 2;
	private static final int TYPE_USER = 3;
	private static final int TYPE_LOADING = 4;
	private static final int TYPE_SPACER = 5;
	private static final int TYPE_DIVIDER = 6;
	private static final int TYPE_NOTICE = 7;
	private static final int TYPE_SWITCH = 8;

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Only inflates and wires views; no data is loaded here, because onResume starts the first
		// fetch.
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.fragment_common_recycler, container, false);

		rvItems = view.findViewById(R.id.rvItems);
		tbToolbar = view.findViewById(R.id.tbToolbar);

        Toolbar toolbar = view.findViewById(R.id.tbToolbar);
        toolbar.setTitle(getString(R.string.team_settings));

        // When the fragment is hosted directly, the navigation button acts as back. Inside a
        // parent fragment the icon is removed, so navigation is left to the parent.
        if (getParentFragment() == null) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().onBackPressed();
                }
            });
        } else {
            toolbar.setNavigationIcon(null);
        }

		// Must exist before onResume calls getTeam, because every worker thread posts through it.
		handler = new Handler();

		adapter = new TeamAdapter();

		layoutManager = new LinearLayoutManager(getContext());

		rvItems.setAdapter(adapter);
		rvItems.setLayoutManager(layoutManager);

        // Adds padding around button and notice rows only; see TeamSettingsDecoration.
        rvItems.addItemDecoration(new TeamSettingsDecoration());

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Refetches on every resume, so coming back from another screen shows the current team
		// state.
		getTeam();
	}

	/**
	 * Rebuilds items from response. Missing data or a missing team gives a single create button.
	 * Any exception during the build goes to the catch block, including a null response, where the
	 * first getData call throws. Rows added before the throw stay in the list, and the create
	 * button is appended after them.
	 */
	private void setupView() {
        Log.d("TEAM_SETTINGS", "setupView");

		items.clear();

        try {
            // Reaching the owner or member view requires both getData and getTeam to be non-null.
            if (response.getData() == null || response.getData().getTeam() == null) {
                Log.d("TEAM_SETTINGS", "response null");
                items.add(new ButtonItem(getString(R.string.team_create), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Team creation only proceeds when the upgrade check passes;
                        // createOrganisation then runs its own checkPremium test before calling
                        // the server.
                        if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity)requireActivity(), TeamSettingsFragment.this, "_UPSELL_DIALOG")) {
                            createOrganisation();
                        }
                    }
                }));
            } else {
                Log.d("TEAM_SETTINGS", "response not null");
                // getIsOwner is an int flag. Only exactly 1 selects the owner layout; 0 or any
                // other value gives the read-only member layout.
                if (response.getData().getTeam().getIsOwner() == 1) {
                    setupOrgOwnerView(response.getData().getTeam());
                } else {
                    setupMemberView(response.getData().getTeam());
                }
            }
        } catch (Exception e) {
            // getString needs an attached context, so if the fragment is detached when the catch
            // runs, the create button is skipped and the list stays cleared.
            if (isAdded()) {
                items.add(new ButtonItem(getString(R.string.team_create), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity)requireActivity(), TeamSettingsFragment.this, "_PREMIUM_UPSELL")) {
                            createOrganisation();
                        }
                    }
                }));
            }
        }
		// A full refresh is used because the rebuild can change every row and its view type.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Appends owner rows in a fixed order: invoice switch, add-user button, size notice, an
	 * optional expiry notice, then the members, awaiting-approval and declined sections, then the
	 * disband button. It runs on every rebuild, so everything here, including the notice dialog
	 * check, repeats on each refresh.
	 */
	private void setupOrgOwnerView(final Team team) {
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(requireContext());

        // Until the dismiss listener stores the flag as true, each owner-view build shows this
        // notice again.
        if (!sp.getBoolean(PREF_TEAM_MESSAGE_SHOWN, false)) {
            new ExplodingAlertDialog.Builder(requireContext()).setTitle(getString(R.string.team_settings_notice_your_team)).setMessage(getString(R.string.team_settings_notice_message)).setPositive(getString(R.string.team_settings_notice_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).setOnDismissListener(new ExplodingAlertDialog.OnDismissListener() {
                @Override
                public void onDismiss() {
                    sp.edit().putBoolean(PREF_TEAM_MESSAGE_SHOWN, true).apply();
                }
            }).build().show(getChildFragmentManager(), "TEAM_SIZE_DIALOG");
        }

        SwitchItem item;
        // The switch starts checked only when getShowInvoices is exactly 1. The listener maps the
        // boolean back to 1 or 0 for toggleInvoiceVisibility.
        items.add(item = new SwitchItem(getString(R.string.settings_team_invoices_title), getString(R.string.settings_team_invoices_subtitle), team.getShowInvoices() == 1, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                toggleInvoiceVisibility(isChecked ? 1 : 0);
            }
        }));

		items.add(new ButtonItem(getString(R.string.team_add_user), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Inviting requires the upgrade check. The team id goes to the dialog as
				// _argTeamId. After an invite succeeds, the callback shows the invited-member
				// dialog and refetches so the list shows the new invite.
				if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity)requireActivity(), TeamSettingsFragment.this, "_UPSELL_DIALOG")) {
					TeamAddMemberDialog dialog = new TeamAddMemberDialog();
					Bundle args = new Bundle();
					args.putInt("_argTeamId", team.getId());
					dialog.setArguments(args);
					dialog.setListener(new TeamAddMemberDialog.OnMemberInvitedListener() {
						@Override
						public void onMemberInvited(TeamUserAdded user) {
							// The callback can arrive after the fragment is detached.
							// getChildFragmentManager throws in that state, so the guard drops the
							// result instead.
							if (!isAdded()) return;
							TeamMemberInvitedDialog invitedDialog = new TeamMemberInvitedDialog();
							Bundle inviteArgs = new Bundle();
							inviteArgs.putParcelable("_argMember", user);
							invitedDialog.setArguments(inviteArgs);
							invitedDialog.show(getChildFragmentManager(), "_MEMBER_ADDED_DIALOG");

							getTeam();
						}
					});
					dialog.show(getChildFragmentManager(), "_ADD_MEMBER_DIALOG");
				}
			}
		}));

		// The team's member limit is passed as a String into the notice's format resource.
		items.add(new NoticeItem(getString(R.string.team_settings_notice_title), getString(R.string.team_settings_organisation_max_user_notice, String.valueOf(team.getMaxMembers()))));
        // The expiry notice appears if either check fails. For example, an owner whose local
        // checkPremium passes still sees it when the server reports getIsLeaderPremium as false.
        if (!PremiumUpgradeUtil.checkPremium((MainActivity) getActivity()) || !team.getIsLeaderPremium()) {
            items.add(new NoticeItem(getString(R.string.team_settings_subscription_expired_title), getString(R.string.team_settings_subscription_expired_owner_message)));
        }
        items.add(new SubheadingItem(getString(R.string.team_organisation_members)));

        // Each section adds one user row plus a divider per entry, or a single empty-state row
        // when the array is empty.
        if (team.getMembers().length > 0) {
            for (final TeamMember member : team.getMembers()) {
                // The loop variable is final, so each row's listener opens the dialog for its own
                // member. In this section only removal is wired, and onResend does nothing.
                items.add(new UserItem(member, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamMemberDialog dialog = new TeamMemberDialog();
                        Bundle args = new Bundle();
                        args.putParcelable("_argMember", member);
						// _argMode tells TeamMemberDialog which section the member came from.
						args.putInt("_argMode", TeamMemberDialog.MODE_MEMBER);
                        dialog.setArguments(args);
                        dialog.setListener(new TeamMemberDialog.OnRemoveListener() {
                            @Override
                            public void onRemove(int id) {
                                removeMember(id);
                            }

                            @Override
                            public void onResend(String email) {
                            }
                        });
                        dialog.show(getChildFragmentManager(), "_VIEW_MEMBER_DIALOG");
                    }
                }));
                items.add(new DividerItem());
            }
        } else {
            items.add(new ListUtil.EmptyItem(getString(R.string.team_settings_no_members)));
        }

        items.add(new SubheadingItem(getString(R.string.team_awaiting_approval)));
        if (team.getMembersInvited().length > 0) {
            for (final TeamMember member : team.getMembersInvited()) {
                // Invited rows use MODE_INVITE. Here resend is wired: it runs the upgrade check,
                // then sendInvite with this team's id.
                items.add(new UserItem(member, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TeamMemberDialog dialog = new TeamMemberDialog();
                        Bundle args = new Bundle();
                        args.putParcelable("_argMember", member);
						args.putInt("_argMode", TeamMemberDialog.MODE_INVITE);
                        dialog.setArguments(args);
                        dialog.setListener(new TeamMemberDialog.OnRemoveListener() {
                            @Override
                            public void onRemove(int id) {
                                removeMember(id);
                            }

                            @Override
                            public void onResend(String email) {
								if (PremiumUpgradeUtil.checkUpgradeWithDialog((MainActivity)requireActivity(), TeamSettingsFragment.this, "_UPSELL_DIALOG")) {
									sendInvite(email, team.getId());
								}
                            }
                        });
                        dialog.show(getChildFragmentManager(), "_VIEW_MEMBER_DIALOG");
                    }
                }));
                items.add(new DividerItem());
            }
        } else {
            items.add(new ListUtil.EmptyItem(getString(R.string.team_settings_approval_empty)));
        }

        items.add(new SubheadingItem(getString(R.string.team_declined_invites)));
        if (team.getMembersDeclined().length > 0) {
            for (final TeamMember member : team.getMembersDeclined()) {
				// Declined rows use MODE_DECLINED and, like members, only support removal.
				items.add(new UserItem(member, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						TeamMemberDialog dialog = new TeamMemberDialog();
						Bundle args = new Bundle();
						args.putParcelable("_argMember", member);
						args.putInt("_argMode", TeamMemberDialog.MODE_DECLINED);
						dialog.setArguments(args);
						dialog.setListener(new TeamMemberDialog.OnRemoveListener() {
							@Override
							public void onRemove(int id) {
								removeMember(id);
							}

							@Override
							public void onResend(String email) {
							}
						});
						dialog.show(getChildFragmentManager(), "_VIEW_MEMBER_DIALOG");
					}
				}));
                items.add(new DividerItem());
            }
        } else {
            items.add(new ListUtil.EmptyItem(getString(R.string.team_settings_declined_empty)));
        }

        // This extra divider separates the last section from the disband button.
        items.add(new DividerItem());
        // TYPE_DANGER gives this button the red background at bind time. Only the positive button
        // of the confirmation dialog calls disbandTeam, which refetches afterwards.
        items.add(new ButtonItem(getString(R.string.team_disband), ButtonItem.TYPE_DANGER, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ExplodingAlertDialog.Builder(requireContext()).setTitle(getString(R.string.team_disband_q)).setMessage(getString(R.string.team_disband_desc)).setNegative("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositive("Leave now", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        disbandTeam();
                    }
                }).build().show(getChildFragmentManager(), "DISBAND_DIALOG");
            }
        }));
	}

	/**
	 * Builds the non-owner view. Every user row is built with the one-argument UserItem, so
	 * onBindViewHolder attaches no click handler and members cannot open member dialogs here.
	 */
	private void setupMemberView(Team team) {
        if (!team.getIsLeaderPremium()) {
            items.add(new NoticeItem(getString(R.string.team_settings_subscription_expired_title_member), getString(R.string.team_settings_subscription_expired_member_message)));
        }

        // Picks the organisation label: the team name if non-empty, else the owner's name through
        // team_organisation_format, else the unnamed string. For example, an empty team name and a
        // non-empty owner name take the second branch.
        String orgPart = getString(R.string.team_organisation_part, getString(R.string.team_organisation_unnamed));
        if (team.getTeamName() != null && !team.getTeamName().isEmpty()) {
            orgPart = getString(R.string.team_organisation_part, team.getTeamName());
        } else if (team.getOwnerName() != null && !team.getOwnerName().isEmpty()) {
            orgPart = getString(R.string.team_organisation_part, getString(R.string.team_organisation_format, team.getOwnerName()));
        }
        items.add(new NoticeItem(getString(R.string.team_settings_your_team), orgPart));
        
        items.add(new SubheadingItem(getString(R.string.team_organisation_owner)));

        // A TeamMember for the owner is assembled from team fields, with null as the third
        // constructor argument, so the owner is shown like any member row.
        TeamMember owner = new TeamMember(team.getTeamLeaderId(), team.getProfilePictureUri(), null, team.getOwnerName());
        items.add(new UserItem(owner));
        items.add(new DividerItem());

        items.add(new SubheadingItem(getString(R.string.team_organisation_members)));

        if (team.getMembers().length > 0) {
            for (TeamMember member : team.getMembers()) {
                items.add(new UserItem(member));
                items.add(new DividerItem());
            }
        } else {
            items.add(new ListUtil.EmptyItem(getString(R.string.team_settings_no_members)));
        }

		// If the signed-in user is among the invited entries, an invitation dialog for this team
		// is shown so they can answer; answering refetches. With no signed-in user, this check is
		// skipped.
		AppUser user = AuthenticationManager.getUser(getContext());
        if (user != null) {
            for (TeamMember member : team.getMembersInvited()) {
                if (member.getUserId() == user.getId()) {
                    TeamInviteDialog dialog = new TeamInviteDialog();
                    Bundle args = new Bundle();
                    args.putParcelable("_argTeam", team);
                    dialog.setArguments(args);

                    dialog.setListener(new TeamInviteDialog.OnInviteAnsweredListener() {
                        @Override
                        public void onInviteAnswered() {
                            getTeam();
                        }
                    });

                    dialog.show(getChildFragmentManager(), "_TEAM_INVITATION_DIALOG");
                }
            }
        }

        // Leaving uses the platform AlertDialog. Only its positive button dismisses the dialog and
        // calls leaveOrganisation.
        items.add(new ButtonItem(getString(R.string.team_leave_organisation), ButtonItem.TYPE_DANGER, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(getContext()).setTitle(getString(R.string.team_leave_organisation_dialog)).setMessage(getString(R.string.team_leave_organisation_dialog_message)).setPositiveButton(getString(R.string.team_leave_now), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
						leaveOrganisation();
					}
				}).setNegativeButton(getString(R.string.generic_cancel), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						dialogInterface.dismiss();
					}
				}).show();
            }
        }));
	}

	private void setupEmptyView() {
		items.add(new SubheadingItem(getString(R.string.team_settings_not_part_of_team)));
	}

	/**
	 * Each call starts its own thread and ends with a posted setupView. Overlapping calls, such as
	 * onResume plus an action's refresh, each rebuild the list, and the one whose fetch finishes
	 * last sets response.
	 */
	private void getTeam() {
        Log.d("TEAM_SETTINGS", "getTeam");
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because the connection helper call is a network fetch;
				// only the assignment happens here, and the UI is built after the post.
				response = ((MainActivity)getActivity()).getConnectionHelper().getTeamData();

				handler.post(new Runnable() {
					@Override
					public void run() {
						setupView();
					}
				});
			}
		}).start();
	}

	/**
	 * On a non-null successful response, shows a confirmation snackbar and pops the back stack to
	 * the _settings entry. On failure or null, nothing visible changes and the list is not
	 * refetched.
	 */
	private void leaveOrganisation() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().leaveTeam();

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (response != null && response.isSuccess()) {
							Snackbar.make(getView(), R.string.team_settings_organisation_leave_confirm, Snackbar.LENGTH_LONG).show();
							((MainActivity) getActivity()).popBackStack("_settings");
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Returns early without premium. Otherwise createTeam's result is ignored, and getTeam
	 * refetches on the main thread either way, so the new team shows up only if the server now
	 * reports one.
	 */
	private void createOrganisation() {
        if (!PremiumUpgradeUtil.checkPremium((MainActivity) getActivity())) return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				((MainActivity)getActivity()).getConnectionHelper().createTeam();

				handler.post(new Runnable() {
					@Override
					public void run() {
						getTeam();
					}
				});
			}
		}).start();
	}

	/**
	 * Returns without doing anything if checkPremium fails. The id comes from TeamMemberDialog's
	 * onRemove callback, and the list is refetched after the call whether or not it succeeded.
	 */
	private void removeMember(final int memberId) {
        if (!PremiumUpgradeUtil.checkPremium((MainActivity) getActivity())) return;
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().removeTeamMember(memberId);

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (response != null) {
							if (response.isSuccess()) {
								getTeam();
							}
						}

						getTeam();
					}
				});
			}
		}).start();
	}

	/**
	 * Unlike removeMember, this has no premium check. The server result is ignored and the list is
	 * refetched; if no team comes back, setupView falls back to the create button.
	 */
	private void disbandTeam() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				((MainActivity)getActivity()).getConnectionHelper().disbandTeam();

				handler.post(new Runnable() {
					@Override
					public void run() {
						getTeam();
					}
				});
			}
		}).start();
	}

	/**
	 * Used by the resend action for invited members. An error dialog is shown only when the
	 * response is non-null, unsuccessful and has an error message. The list is refetched in every
	 * case, including a null response.
	 */
	private void sendInvite(final String email, final int teamId) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().addTeamMember(email, teamId);

				handler.post(new Runnable() {
					@Override
					public void run() {
						if (response != null && !response.isSuccess()) {
							if (response.getError() != null) {
								new androidx.appcompat.app.AlertDialog.Builder(getContext()).setTitle(R.string.generic_error).setMessage(response.getError()).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialogInterface, int i) {
										dialogInterface.dismiss();
									}
								}).show();
							}
						}

						getTeam();
					}
				});
			}
		}).start();
	}

    /**
     * showInvoices is 1 or 0 from the switch. The list is not refetched, so the switch keeps the
     * state the user set.
     */
    private void toggleInvoiceVisibility(final int showInvoices) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final BaseResponse response = ((MainActivity)getActivity()).getConnectionHelper().updateInvoiceFlag(showInvoices);

                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (response != null) {
                            if (response.isSuccess()) {
                            }
                        }
                    }
                });
            }
        }).start();

    }

	/**
	 * Reads the fragment's items list directly, so it has no data of its own; each row's view type
	 * is its item's getItemType.
	 */
	private class TeamAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			// Each type inflates its own layout and wraps it in the matching holder class, which
			// onBindViewHolder later casts back.
			if (viewType == TYPE_BUTTON) {
				View view = getLayoutInflater().inflate(R.layout.listitem_form_button, parent, false);

				return new ButtonViewHolder(view);
			} else if (viewType == TYPE_SUBHEADING) {
				View view = getLayoutInflater().inflate(R.layout.listitem_team_subheading, parent, false);

				return new SubheadingViewHolder(view);
			} else if (viewType == TYPE_USER) {
				View view = getLayoutInflater().inflate(R.layout.listitem_team_user, parent, false);

				return new UserViewHolder(view);
			} else if (viewType == TYPE_LOADING) {
				View view = getLayoutInflater().inflate(R.layout.listitem_loading, parent, false);

				return new LoadingViewHolder(view);
			} else if (viewType == TYPE_SPACER) {
				View view = getLayoutInflater().inflate(R.layout.listitem_spacer, parent, false);

				return new SpacerViewHolder(view);
			} else if (viewType == TYPE_DIVIDER) {
				View view = getLayoutInflater().inflate(R.layout.listitem_team_divider, parent, false);

				return new DividerViewHolder(view);
			} else if (viewType == TYPE_NOTICE) {
                View view = getLayoutInflater().inflate(R.layout.listitem_team_settings_notice, parent, false);

                return new NoticeViewHolder(view);
            } else if (viewType == TYPE_SWITCH) {
                View view = getLayoutInflater().inflate(R.layout.listitem_team_settings_switch, parent, false);

                return new SwitchViewHolder(view);
            } else if (viewType == ListUtil.TYPE_EMPTY) {
				// view type of ListUtil.EmptyItem
				return ListUtil.Companion.createEmptyViewHolder(getLayoutInflater(), parent);
			}

			return null;
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			// The type is read from the holder, which was created for getItemViewType at this
			// position, so the cast of items.get(position) below matches the holder's class.
			int type = holder.getItemViewType();

			if (type == TYPE_BUTTON) {
				ButtonItem item = (ButtonItem)items.get(position);
				ButtonViewHolder buttonViewHolder = (ButtonViewHolder)holder;

				// Green is the default, used for TYPE_SUCCESS and for any style value not listed.
				int bg = R.drawable.bg_button_green;
				if (item.getType() == ButtonItem.TYPE_DANGER) {
					bg = R.drawable.bg_button_red;
				} else if (item.getType() == ButtonItem.TYPE_NEUTRAL) {
					bg = R.drawable.bg_button_grey;
				}

				buttonViewHolder.btn.setBackgroundResource(bg);
				buttonViewHolder.btn.setText(item.getText());
				buttonViewHolder.btn.setOnClickListener(item.getOnClick());
			} else if (type == TYPE_SUBHEADING) {
				SubheadingItem item = (SubheadingItem) items.get(position);
				SubheadingViewHolder subheadingViewHolder = (SubheadingViewHolder) holder;

				subheadingViewHolder.tvTitle.setText(item.getTitle());
			} else if (type == TYPE_USER) {
				UserItem item = (UserItem) items.get(position);
				UserViewHolder userViewHolder = (UserViewHolder) holder;

                // A null name is cleared to an empty string so a recycled holder does not keep the
                // previous row's name.
                if (item.getMember().getName() != null) {
                    userViewHolder.tvUser.setText(item.getMember().getName());
                } else {
                    userViewHolder.tvUser.setText("");
                }

				// Glide uses the placeholder both while loading and on error. A null URI sets the
				// placeholder directly, which also replaces any image left by a recycled holder.
				if (item.getMember().getProfilePictureUri() != null) {
					Glide.with(getActivity()).load(item.getMember().getProfilePictureUri()).placeholder(R.drawable.image_placeholder).error(R.drawable.image_placeholder).into(userViewHolder.ivImage);
				} else {
					userViewHolder.ivImage.setImageResource(R.drawable.image_placeholder);
				}

                // Clickable rows get the theme's selectableItemBackground, resolved from the
                // current theme at bind time, and then the item's click handler.
                if (item.getOnClick() != null) {
                    TypedValue outValue = new TypedValue();
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
                    userViewHolder.itemView.setBackgroundResource(outValue.resourceId);
                    userViewHolder.itemView.setOnClickListener(item.getOnClick());
                }
			} else if (type == ListUtil.TYPE_EMPTY) {
				ListUtil.EmptyItem item = (ListUtil.EmptyItem)items.get(position);
				ListUtil.EmptyViewHolder emptyViewHolder = (ListUtil.EmptyViewHolder)holder;

				emptyViewHolder.getBinding().tvText.setText(item.getText());
			} else if (type == TYPE_NOTICE) {
                NoticeItem item = (NoticeItem)items.get(position);
                NoticeViewHolder viewHolder = (NoticeViewHolder)holder;

                viewHolder.title.setText(item.getTitle());
                viewHolder.message.setText(item.getMessage());
            } else if (type == TYPE_SWITCH) {
                final SwitchItem item = (SwitchItem)items.get(position);
                SwitchViewHolder viewHolder = (SwitchViewHolder)holder;

                // The listener is detached while the bound value is applied, so binding does not
                // send updateInvoiceFlag; user changes are stored on the item before it is called.
                viewHolder.sw.setOnCheckedChangeListener(null);
                viewHolder.sw.setChecked(item.isSelected());

                if (item.getListener() != null) {
                    viewHolder.sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // The item is updated before the callback, so if the row is rebound
                            // later, setChecked restores the user's choice rather than the fetched
                            // value.
                            item.setSelected(isChecked);
                            item.getListener().onCheckedChanged(buttonView, isChecked);
                        }
                    });
                }
                viewHolder.tvTitle.setText(item.getTitle());
                viewHolder.tvSubtitle.setText(item.getSubtitle());
            }
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public int getItemViewType(int position) {
			// The base result is discarded; the view type always comes from the item.
			super.getItemViewType(position);
			return items.get(position).getItemType();
		}
	}

	/**
	 * Button row with text, a style and a click handler. The two-argument constructor keeps the
	 * default TYPE_SUCCESS style. These style constants are separate from the adapter's view types
	 * and are only compared against getType.
	 */
	private class ButtonItem extends ListItem {
		private String text;
		private int type = TYPE_SUCCESS;
		private View.OnClickListener onClick;

		public final static int TYPE_SUCCESS = 1;
		public final static int TYPE_DANGER = 2;
		public final static int TYPE_NEUTRAL = 3;

		public ButtonItem(String text, final View.OnClickListener onClick) {
			this.text = text;
			this.onClick = onClick;
		}

		public ButtonItem(String text, int type, final View.OnClickListener onClick) {
			this.text = text;
			this.type = type;
			this.onClick = onClick;
		}

		public String getText() {
			return text;
		}

		public int getType() {
			return type;
		}

		public View.OnClickListener getOnClick() {
			return onClick;
		}

		@Override
		public int getItemType() {
			return TYPE_BUTTON;
		}
	}

	private class ButtonViewHolder extends RecyclerView.ViewHolder {
		public Button btn;

		public ButtonViewHolder(View itemView) {
			super(itemView);

			btn = itemView.findViewById(R.id.btn);
		}
	}

	private class SubheadingItem extends ListItem {
		private String title;

		public SubheadingItem(String title) {
			this.title = title;
		}

		public String getTitle() {
			return title;
		}

		@Override
		public int getItemType() {
			return TYPE_SUBHEADING;
		}
	}

	private class SubheadingViewHolder extends RecyclerView.ViewHolder {
		public AppCompatTextView tvTitle;

		public SubheadingViewHolder(View itemView) {
			super(itemView);

			tvTitle = itemView.findViewById(R.id.tvTitle);
		}
	}

    /**
     * Switch row whose isSelected is mutable because the adapter writes user changes back to it,
     * and later binds read it.
     */
    private class SwitchItem extends ListItem {
        private String title;
        private String subtitle;
        private boolean isSelected;
        private CompoundButton.OnCheckedChangeListener listener;

        public SwitchItem(String title, String subtitle, boolean isSelected, CompoundButton.OnCheckedChangeListener listener) {
            this.title = title;
            this.subtitle = subtitle;
            this.isSelected = isSelected;
            this.listener = listener;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public boolean isSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public CompoundButton.OnCheckedChangeListener getListener() {
            return listener;
        }

        public void setListener(CompoundButton.OnCheckedChangeListener listener) {
            this.listener = listener;
        }

        @Override
        public int getItemType() {
            return TYPE_SWITCH;
        }
    }

    /**
     * Holds the two labels and the switch that onBindViewHolder fills from a SwitchItem.
     */
    private class SwitchViewHolder extends RecyclerView.ViewHolder {
        private AppCompatTextView tvTitle;
        private AppCompatTextView tvSubtitle;
        private SwitchCompat sw;

        public SwitchViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
            sw = itemView.findViewById(R.id.sw);
        }
    }

	/**
	 * Member row. With the one-argument constructor onClick stays null, and the adapter leaves the
	 * row without a click handler or ripple.
	 */
	private class UserItem extends ListItem {
		private TeamMember member;
		private View.OnClickListener onClick;

		public UserItem(TeamMember member) {
			this.member = member;
		}

        public UserItem(TeamMember member, View.OnClickListener onClick) {
            this.member = member;
            this.onClick = onClick;
        }

		public TeamMember getMember() {
			return member;
		}

        public View.OnClickListener getOnClick() {
            return onClick;
        }

        @Override
		public int getItemType() {
			return TYPE_USER;
		}
	}

	/**
	 * ivImage receives the Glide-loaded picture or the placeholder; tvUser shows the name or an
	 * empty string.
	 */
	private class UserViewHolder extends RecyclerView.ViewHolder {
		public ImageView ivImage;
		public AppCompatTextView tvUser;

		public UserViewHolder(View itemView) {
			super(itemView);

			ivImage = itemView.findViewById(R.id.ivImage);
			tvUser = itemView.findViewById(R.id.tvUser);
		}
	}

	private class LoadingItem extends ListItem {
		@Override
		public int getItemType() {
			return TYPE_LOADING;
		}
	}

	private class LoadingViewHolder extends RecyclerView.ViewHolder {
		public LoadingViewHolder(View itemView) {
			super(itemView);


		}
	}

    /**
     * Notice row with a title and message only; the holder's icon view is looked up but binding
     * leaves it as the layout defines it.
     */
    private class NoticeItem extends ListItem {
        private String title;
        private String message;

        public NoticeItem(String title, String message) {
            this.title = title;
            this.message = message;
        }

        public String getTitle() {
            return title;
        }

        public String getMessage() {
            return message;
        }

        @Override
        public int getItemType() {
            return TYPE_NOTICE;
        }
    }

    /**
     * Holds the icon, title and message views for notice rows; binding fills only title and
     * message.
     */
    private class NoticeViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView icon;
        public AppCompatTextView title;
        public AppCompatTextView message;

        public NoticeViewHolder(View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.ivIcon);
            title = itemView.findViewById(R.id.tvTitle);
            message = itemView.findViewById(R.id.tvMessage);
        }
    }

	private class SpacerItem extends ListItem {
		@Override
		public int getItemType() {
			return TYPE_SPACER;
		}
	}

	private class SpacerViewHolder extends RecyclerView.ViewHolder {
		public SpacerViewHolder(View itemView) {
			super(itemView);
		}
	}

	private class DividerItem extends ListItem {
		@Override
		public int getItemType() {
			return TYPE_DIVIDER;
		}
	}

	private class DividerViewHolder extends RecyclerView.ViewHolder {
		public DividerViewHolder(View itemView) {
			super(itemView);
		}
	}

    /**
     * Pads button rows by paddingLarge on every side. Notice rows get full side padding and half
     * that above and below. Other types keep the zero offsets from the base call.
     */
    private class TeamSettingsDecoration extends RecyclerView.ItemDecoration {

        /**
         * Read when the decoration is built in onCreateView, so the fragment must be attached at
         * that point. The dimension is truncated to whole pixels.
         */
        private final int paddingLarge = (int)getResources().getDimension(R.dimen.gasapp_listitem_outer_padding);

        public TeamSettingsDecoration() {
            super();
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            // Uses the view type of the child view. Under the half-padding rule, a 15px dimension
            // gives notice rows 7px top and bottom, because of integer division.
            int type = parent.getLayoutManager().getItemViewType(view);
            if (type == TYPE_BUTTON) {
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
                outRect.top = paddingLarge;
                outRect.bottom = paddingLarge;
            } else if (type == TYPE_NOTICE) {
                outRect.top = paddingLarge / 2;
                outRect.bottom = paddingLarge / 2;
                outRect.left = paddingLarge;
                outRect.right = paddingLarge;
            }
        }
    }

    /**
     * Returns a fixed string equal to this class's fully qualified name, not derived from the
     * class at runtime.
     */
    @Override
    public String getInstabugName() {
        return "biz.cyrivia.gasapp.fragment.settings.TeamSettingsFragment";
    }

}
