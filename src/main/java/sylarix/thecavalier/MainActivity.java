/*
 * Hosts the app's main screen: a navigation drawer, a custom action bar and one fragment container
 * that every screen is shown in. onCreate builds the drawer, then either loads the profile or logs
 * out, depending on whether a student ID is stored. The profile response decides what shows first:
 * a launch target from the intent plus notifications, a push-token update, the course picker, or
 * the dashboard. Drawer clicks go through displayView, which replaces the container fragment or
 * starts an outside intent. Report screens add fragments chosen from an action-bar spinner,
 * tracked by shownavication and oldReportFragment. The Volley requests share the progressbar
 * field, and the course picker shares the static courselist and courseid.
 */
package sylarix.thecavalier;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.iid.FirebaseInstanceId;

import sylarix.thecavalier.adapter.MultiSelectMainListAdapter;
import sylarix.thecavalier.adapter.NavDrawerListAdapter;
import sylarix.thecavalier.adapter.SpinAdapter;
import sylarix.thecavalier.fragments.BookMarkDetailFragment;
import sylarix.thecavalier.fragments.DashBoardFragment;
import sylarix.thecavalier.fragments.FeedbackFragment;
import sylarix.thecavalier.fragments.FragmentComparision;
import sylarix.thecavalier.fragments.FragmentDifficultyLevel;
import sylarix.thecavalier.fragments.FragmentReportQuestionAnswer;
import sylarix.thecavalier.fragments.FragmentReportTestAnalysis;
import sylarix.thecavalier.fragments.FragmentReportTimeInSubject;
import sylarix.thecavalier.fragments.FragmentSolution;
import sylarix.thecavalier.fragments.FragmentTimeTakenInTopic;
import sylarix.thecavalier.fragments.InboxFragment;
import sylarix.thecavalier.fragments.NewsAndUpdatesFragment;
import sylarix.thecavalier.fragments.OnlineTestFragment;
import sylarix.thecavalier.fragments.PackagesFragment;
import sylarix.thecavalier.fragments.ProfileFragment;
import sylarix.thecavalier.fragments.ReportFragment;
import sylarix.thecavalier.fragments.StudyMaterialFragment;
import sylarix.thecavalier.fragments.TestFragment;
import sylarix.thecavalier.json.Course;
import sylarix.thecavalier.json.JSONUtils;
import sylarix.thecavalier.json.LoginResponse;
import sylarix.thecavalier.json.ReportSpinList;
import sylarix.thecavalier.json.UpdateCourse;
import sylarix.thecavalier.model.NavDrawerItem;
import sylarix.thecavalier.utils.AppController;
import sylarix.thecavalier.utils.Constant;
import sylarix.thecavalier.utils.Global;
import sylarix.thecavalier.utils.URLImageParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class MainActivity extends AppCompatActivity {
	/**
	 * Must hold the ReportSpinList items in the same order as the reportType spinner, because
	 * setReportFragment looks up the selected spinner position in it.
	 */
	public SpinAdapter aAdpt;
	private TextView actionBarTitle;
	private DrawerLayout mDrawerLayout;
	private ActionBarDrawerToggle mDrawerToggle;

	/**
	 * The action-bar title is mDrawerTitle while the drawer is open and mTitle while it is closed.
	 * Both start as the activity title, and setTitle updates only mTitle.
	 */
	private CharSequence mDrawerTitle;
	private CharSequence mTitle;
	private String[] navMenuTitles;
	private TypedArray navMenuIcons;
	private ListView mDrawerList;
	private ArrayList<NavDrawerItem> navDrawerItems;
	private NavDrawerListAdapter adapter;
	private LinearLayout callurl;

	private LoginResponse registerResponse;
	/**
	 * Built by getcourse with a placeholder at index 0 (id "0", name "Select Course") ahead of the
	 * server's courses. listDialog skips that placeholder.
	 */
	public static Course[] courselist;
	private UpdateCourse updatecourse;
	/**
	 * courseid (static) is read and cleared by the course dialog's OK button. courceId keeps the
	 * whitespace-stripped value that updateCourse posts as "courseid".
	 */
	public String courceId = "";
	public static String courseid = "";
	public static String courseName = "";

	public Button finish;
	/**
	 * Shared by getProfile, getcourse, updateCourse, Logout and UpdateGCM. Each call creates a new
	 * dialog and overwrites this reference, so callbacks dismiss whichever dialog was created
	 * last.
	 */
	ProgressDialog progressbar;
	private ProgressDialog progressbar4;

	/**
	 * Spinner in the custom action bar. It is shown in place of the title by showNavigation and
	 * hidden again by hideNavigation.
	 */
	public Spinner reportType;
	private LinearLayout linearDrawer;
	public MultiSelectMainListAdapter courseadapter;
	/**
	 * True while a report fragment added by setReportFragment sits on top in the container. Both
	 * displayView and setReportFragment remove that fragment before showing another.
	 */
	public boolean shownavication;

	/**
	 * Set by the first Back press on an empty back stack. Only displayView resets it, so the
	 * second press exits even much later.
	 */
	private boolean doubleBackToExitPressedOnce = false;
	/**
	 * Drawer position to open once the profile has loaded; -1 means none. It is set from the
	 * "fragmentnumber" intent extra and reset by displayNotification.
	 */
	int fragmentnumber = -1;

	ImageView ivdrawer;

	public ReportSpinList[] itemList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// setStatusBarColor exists only from API 21, hence the check above KitKat. The flags let
		// the window draw the status bar background itself instead of leaving it translucent.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {

			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.setStatusBarColor(this.getResources().getColor(R.color.actionbarbg));
		}
		// Must run before the views below are styled, since they read Global.AppsFont.
		Global.AssignGlobalVariables(this.getApplicationContext());
		Intent intent = getIntent();

		// The extra is only read when present. Otherwise fragmentnumber stays -1 and getProfile
		// falls through to its other branches.
		if (intent.getExtras() != null) {
			if (intent.getExtras().containsKey("fragmentnumber")) {
				fragmentnumber = intent.getIntExtra("fragmentnumber", 0);
			}
		}

		View mCustomView = LayoutInflater.from(this).inflate(R.layout.loginactionbar, null);
		actionBarTitle = (TextView) mCustomView.findViewById(R.id.title);
		finish = (Button) mCustomView.findViewById(R.id.finish);
		finish.setTypeface(Global.AppsFont);
		reportType = (Spinner) mCustomView.findViewById(R.id.reportType);
		// Each selection adds the matching report fragment and records the position, which
		// showNavigation compares against on its next call.
		reportType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				setReportFragment(position);
				oldReportFragment = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		callurl = (LinearLayout) findViewById(R.id.callurl);
		callurl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A missing browser is ignored silently. Without a connection, only the
				// network-error toast appears.
				if (Global.ConnectionDetector.isInternetAvailble()) {

					Uri uri = Uri.parse(Constant.WebsiteUrl);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {

					}
				} else {
					Toast.makeText(MainActivity.this.getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
		linearDrawer = (LinearLayout) findViewById(R.id.linearDrawer);
		actionBarTitle.setTypeface(Global.AppsFont);
		getSupportActionBar().setCustomView(mCustomView);
		getSupportActionBar().setDisplayShowCustomEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(false);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setHomeButtonEnabled(false);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setLogo(getResources().getDrawable(R.drawable.ic_logo));
		getSupportActionBar().setDisplayUseLogoEnabled(true);
		ColorDrawable colorDrawable = new ColorDrawable(this.getResources().getColor(R.color.actionbarbg));
		getSupportActionBar().setBackgroundDrawable(colorDrawable);

		mDrawerTitle = getTitle();
		mTitle = getTitle();
		navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
		navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
		navDrawerItems = new ArrayList<NavDrawerItem>();
		// Each entry takes title i but an icon index picked separately. For example, entry 1 uses
		// icon 6, and entries 0 and 8 share icon 0. The order of these entries must match the case
		// numbers in displayView.
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[0], navMenuIcons.getResourceId(0, -1)));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[1], navMenuIcons.getResourceId(6, -1)));// package
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[2], navMenuIcons.getResourceId(13, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[3], navMenuIcons.getResourceId(11, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[4], navMenuIcons.getResourceId(3, -1)));

		navDrawerItems.add(new NavDrawerItem(navMenuTitles[5], navMenuIcons.getResourceId(2, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[6], navMenuIcons.getResourceId(8, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[7], navMenuIcons.getResourceId(7, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[8], navMenuIcons.getResourceId(0, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[9], navMenuIcons.getResourceId(5, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[10], navMenuIcons.getResourceId(9, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[11], navMenuIcons.getResourceId(1, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[12], navMenuIcons.getResourceId(12, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[13], navMenuIcons.getResourceId(10, -1)));
		navDrawerItems.add(new NavDrawerItem(navMenuTitles[14], navMenuIcons.getResourceId(4, -1)));
		// Frees the TypedArray after the last getResourceId. navMenuIcons must not be read again
		// after this call.
		navMenuIcons.recycle();
		mDrawerList.setOnItemClickListener(new SlideMenuClickListener());
		adapter = new NavDrawerListAdapter(getApplicationContext(), navDrawerItems);
		mDrawerList.setAdapter(adapter);
		// Swaps the action-bar text between the two titles as the drawer opens and closes. The
		// menu is invalidated so onPrepareOptionsMenu runs again.
		mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.app_name, R.string.app_name) {
			public void onDrawerClosed(View view) {
				actionBarTitle.setText(mTitle);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				actionBarTitle.setText(mDrawerTitle);
				supportInvalidateOptionsMenu();
			}
		};
		mDrawerLayout.setDrawerListener(mDrawerToggle);

		TextView pioneered = (TextView) findViewById(R.id.pioneered);
		pioneered.setTypeface(Global.AppsFont);

		// A null or empty StudentID counts as logged out. cleanDataOnLogout then posts the logout
		// request and, if it succeeds, moves to LoginActivity.
		if (Global.StudentID != null && Global.StudentID.length() > 0) {
			getProfile();
		} else {
			cleanDataOnLogout();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag;
		// The drawer toggle gets the first chance at the item, so the home icon opens or closes
		// the drawer before the default handling.
		if (mDrawerToggle.onOptionsItemSelected(item)) {
			flag = true;
		} else {
			flag = super.onOptionsItemSelected(item);
		}
		return flag;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	/**
	 * Diplaying fragment view for selected nav drawer list item
	 * */
	public void displayView(int position) {
		// Removes any report fragment and restores the plain title before a drawer screen is
		// shown.
		if (shownavication) {
			removeCurrentFragment();
			shownavication = false;
			hideNavigation();
		}
		// While an online test runs, every drawer choice is turned into a request to finish or
		// save the test instead of navigating.
		if (Global.onlinetest) {
			FinishTest();
		} else {
			doubleBackToExitPressedOnce = false;
			// Clears the back stack so the chosen screen starts from a clean container.
			removeAllFragment();
			Fragment fragment = null;
			switch (position) {
			case 0:
				fragment = new DashBoardFragment();
				break;
			case 1:
				fragment = new PackagesFragment();
				break;
			case 2:
				fragment = new TestFragment();
				break;
			case 3:
				fragment = new ReportFragment();

				break;
			case 4:
				fragment = new NewsAndUpdatesFragment();
				break;

			case 5:
				fragment = new BookMarkDetailFragment();
				break;

			case 6:
				fragment = new StudyMaterialFragment();
				break;
			case 7:
				fragment = new InboxFragment();
				break;

			case 8:
				fragment = new ProfileFragment();
				break;

			case 9:

				// Positions 9, 11, 12 and 13 start outside intents and first check the connection.
				// They leave fragment null.
				if (Global.ConnectionDetector.isInternetAvailble()) {
					final Intent _Intent = new Intent(android.content.Intent.ACTION_SEND);
					_Intent.setType("text/plain");
					final String ShareContent = "Hey Buddy, Check out the new ( "
							+ getResources().getString(R.string.app_name)
							+ " ) Android App: ("+"https://play.google.com/store/apps/details?id="
							+ getPackageName()
							+ ") This amazing app comes with some new exciting features like - Online Test, Analytics, News, Study Material, etc.";
					_Intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Android App - " + getResources().getString(R.string.app_name));
					_Intent.putExtra(android.content.Intent.EXTRA_TEXT, ShareContent);
					startActivity(Intent.createChooser(_Intent, "Share via"));
				} else {
					Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
				}

				break;
			case 10:

				fragment = new FeedbackFragment();
				break;

			case 11:
				if (Global.ConnectionDetector.isInternetAvailble()) {

					// Tries the Play Store app URI first and falls back to the web page if no
					// activity can handle the market scheme.
					Uri uri = Uri.parse("market://details?id=" + this.getPackageName());
					Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(goToMarket);
					} catch (ActivityNotFoundException e) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri
								.parse("http://play.google.com/store/apps/details?id=" + this.getPackageName())));
					}

				} else {
					Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
				}
				break;

			case 12:
				if (Global.ConnectionDetector.isInternetAvailble()) {
					try {
						// getPackageInfo throws NameNotFoundException when the Facebook app is
						// missing. The catch then opens Constant.facebook in a browser instead of
						// Constant.facebook1.
						getPackageManager().getPackageInfo("com.facebook.katana", 0);
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.facebook1)));
					} catch (Exception e) {
						Uri uri = Uri.parse(Constant.facebook);
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(browserIntent);
						} catch (ActivityNotFoundException e1) {

						}
					}
				} else {
					Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
				}
				break;

			case 13:
				if (Global.ConnectionDetector.isInternetAvailble()) {
					Uri uri = Uri.parse(Constant.WebsiteLink);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);
					try {
						startActivity(browserIntent);
					} catch (ActivityNotFoundException e) {

					}
				} else {
					Toast.makeText(getApplicationContext(), Constant.Neterror, Toast.LENGTH_SHORT).show();
				}
				break;
			case 14:
				// Closes the drawer before the logout confirmation appears. Logging out only
				// happens if the user presses Yes.
				mDrawerLayout.closeDrawer(linearDrawer);
				logout();
				break;

			default:
				break;
			}

			// Only the fragment cases reach this branch. Intent cases and logout leave fragment
			// null, so the checked item and the title stay as they were.
			if (fragment != null) {
				getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
				mDrawerList.setItemChecked(position, true);
				mDrawerList.setSelection(position);
				// The title comes from the same navMenuTitles index as the drawer entry, so it
				// matches the text the user tapped.
				setTitle(navMenuTitles[position]);
				mDrawerLayout.closeDrawer(linearDrawer);
			} else {
				// error in creating fragment
				Log.e("MainActivity", "Error in creating fragment");
			}
		}
	}

	/**
	 * Falls back to "Dashboard" when the title view is missing or has no text.
	 */
	public String getSetTitle() {
		return (actionBarTitle != null && actionBarTitle.getText() != null) ? actionBarTitle.getText().toString()
				: "Dashboard";

	}

	@Override
	public void setTitle(CharSequence title) {
		mTitle = title;
		if (actionBarTitle != null) {
			actionBarTitle.setText(title);
		}

	}

	/**
	 * Slide menu item click listener
	 * */
	private class SlideMenuClickListener implements ListView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			displayView(position);
		}
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Syncs the drawer indicator with the restored drawer state after onCreate has finished.
		mDrawerToggle.syncState();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mDrawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Pops every back-stack entry, but only when the container holds a fragment. popBackStack is
	 * asynchronous, so the pops run after this method returns.
	 */
	public void removeAllFragment() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.frame_container);
		if (currentFrag != null) {
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}

	/**
	 * Commits even when the container is empty; the transaction then does nothing.
	 */
	public void removeCurrentFragment() {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.frame_container);
		if (currentFrag != null) {
			transaction.remove(currentFrag);
		}
		transaction.commit();
	}

	@Override
	public void onBackPressed() {
		// During a test, Back behaves like a drawer click and goes through FinishTest.
		if (Global.onlinetest) {
			FinishTest();
		} else {
			FragmentManager fragmentManager = getSupportFragmentManager();
			// With an empty back stack, the first press shows a toast and the second press exits.
			// For example: press, toast; press again, super.onBackPressed finishes the activity.
			if (fragmentManager.getBackStackEntryCount() == 0) {
				if (doubleBackToExitPressedOnce) {
					super.onBackPressed();
					return;
				}

				this.doubleBackToExitPressedOnce = true;
				Toast.makeText(this, "Press Again to Exit!", Toast.LENGTH_SHORT).show();

			} else {
				// Pops the last entry (such as one added by displayFragmentWithArg) and also
				// removes whatever fragment is in the container at this moment.
				fragmentManager.popBackStack();
				removeCurrentFragment();
			}
		}
	}

	/**
	 * Asks for confirmation. Only Yes starts the logout request; No just closes the dialog.
	 */
	public void logout() {

		new AlertDialog.Builder(MainActivity.this).setMessage("Are you sure to want to logout?")
				.setIcon(android.R.drawable.ic_dialog_alert)
				.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						cleanDataOnLogout();
						Toast.makeText(MainActivity.this, "Logout", Toast.LENGTH_SHORT).show();
					}
				}).setNegativeButton(android.R.string.no, null).show();
	}

	/**
	 * Forwards to Logout, which does the server call and the local cleanup.
	 */
	public void cleanDataOnLogout() {
		Logout();
	}

	/**
	 * Requires the container to hold an OnlineTestFragment, because of the cast below. When
	 * SaveTest is "1", Yes marks the fragment as exiting and pauses the test. Otherwise the
	 * action-bar finish button is clicked in code, which runs whatever handler is attached to it.
	 */
	public void FinishTest() {
		mDrawerLayout.closeDrawer(linearDrawer);
		Fragment currentFrag = getSupportFragmentManager().findFragmentById(R.id.frame_container);
		final OnlineTestFragment fragment = (OnlineTestFragment) currentFrag;
		if (Global.currenttest.SaveTest.equals("1")) {
			new AlertDialog.Builder(this).setMessage("Are you sure want to save and exit from test?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							fragment.isexit = true;
							fragment.pauseTest();
						}
					}).setNegativeButton(android.R.string.no, null).show();

		} else {
			finish.performClick();
		}
	}

	/**
	 * Dismisses any progress dialog that is still showing, so a dialog is not left attached to a
	 * destroyed window.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (progressbar4 != null) {
			progressbar4.dismiss();
			progressbar4 = null;
		}
		if (progressbar != null) {
			progressbar.dismiss();
		}
	}

	/**
	 * Pages through Global.messagedata in one dialog, showing a "k/n" counter. The prev and next
	 * arrows move currentposition within 0..n-1. For example, with 3 messages, Next from index 0
	 * shows "2/3", and Next at index 2 does nothing.
	 */
	public void displayNotification() {
		String[] notilist = Global.messagedata;
		if (notilist != null) {
			Dialog dialog = new Dialog(this);
			dialog.setContentView(R.layout.customnotification);
			dialog.setTitle("New Notification");
			TextView notinumber = (TextView) dialog.findViewById(R.id.numberofnoti);
			final TextView noticontent = (TextView) dialog.findViewById(R.id.noticontent);
			noticontent.setTypeface(Global.AppsFont);
			noticontent.setTypeface(Global.GujFont);
			notinumber.setTypeface(Global.AppsFont);
			// With a single message, the row holding the counter and arrows is hidden.
			if (notilist.length == 1) {
				LinearLayout llnotititle = (LinearLayout) dialog.findViewById(R.id.llnotititle);
				llnotititle.setVisibility(View.GONE);
			}

			// Messages containing an img tag scroll horizontally, so wide images are not wrapped.
			if (notilist[0].toString().contains("<img")) {
				noticontent.setHorizontallyScrolling(true);
			} else {
				noticontent.setHorizontallyScrolling(false);
			}
			noticontent.setText(DisplayhtmlContent(noticontent, notilist[0]));

			notinumber.setText("1/" + notilist.length);

			ImageView ivprev = (ImageView) dialog.findViewById(R.id.ivprev);
			ImageView ivnext = (ImageView) dialog.findViewById(R.id.ivnext);
			ivprev.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (currentposition != 0) {
						currentposition--;
						notinumber.setText((currentposition + 1) + "/" + notilist.length);

						if (notilist[currentposition].toString().contains("<img")) {
							noticontent.setHorizontallyScrolling(true);
						} else {
							noticontent.setHorizontallyScrolling(false);
						}
						noticontent.setText(DisplayhtmlContent(noticontent, notilist[currentposition]));
					}

				}
			});

			ivnext.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ((notilist.length - 1) != currentposition) {
						currentposition++;
						notinumber.setText((currentposition + 1) + "/" + notilist.length);

						if (notilist[currentposition].toString().contains("<img")) {
							noticontent.setHorizontallyScrolling(true);
						} else {
							noticontent.setHorizontallyScrolling(false);
						}
						noticontent.setText(DisplayhtmlContent(noticontent, notilist[currentposition]));
					}
				}
			});
			Button btclose = (Button) dialog.findViewById(R.id.btclose);
			btclose.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();

				}
			});
			dialog.show();
		}
		// Runs whether or not a dialog was shown: the launch target is cleared and Global's
		// notification data is reset.
		fragmentnumber = -1;
		Global.ClearNotification(this.getApplicationContext());
	}

	/**
	 * Last report position chosen in the spinner; -1 until the first selection.
	 */
	private int oldReportFragment = -1;

	public void setReportFragment(int position) {
		// The report type comes from the item's id, parsed as an int, not from the spinner
		// position. For example, an item with id "3" opens FragmentTimeTakenInTopic. A non-numeric
		// id throws NumberFormatException.
		ReportSpinList select = (ReportSpinList) aAdpt.getItem(position);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The old report fragment is removed in its own transaction, committed before this one, so
		// only one report fragment is stacked at a time.
		if (shownavication) {
			removeCurrentFragment();
			shownavication = false;
		}
		int reporttype = Integer.parseInt(select.id);
		// Set before the switch, so an unknown id still counts as showing a report even though
		// nothing is added.
		shownavication = true;
		switch (reporttype) {
		case 0:
			FragmentReportTestAnalysis newFragment = new FragmentReportTestAnalysis();

			// add rather than replace keeps the underlying drawer fragment in the container
			// beneath the report.
			transaction.add(R.id.frame_container, newFragment);

			// Commit the transaction
			transaction.commit();
			break;
		case 1:
			FragmentReportQuestionAnswer newFragmentQuestionAnswer = new FragmentReportQuestionAnswer();

			transaction.add(R.id.frame_container, newFragmentQuestionAnswer);

			// Commit the transaction
			transaction.commit();
			break;

		case 2:
			FragmentReportTimeInSubject newFragmentTimeInSubject = new FragmentReportTimeInSubject();

			transaction.add(R.id.frame_container, newFragmentTimeInSubject);

			// Commit the transaction
			transaction.commit();
			break;

		case 3:
			FragmentTimeTakenInTopic newFragmentTimeInTopic = new FragmentTimeTakenInTopic();

			transaction.add(R.id.frame_container, newFragmentTimeInTopic);

			// Commit the transaction
			transaction.commit();
			break;

		case 4:
			FragmentDifficultyLevel newFragmentdifficultyLevel = new FragmentDifficultyLevel();

			transaction.add(R.id.frame_container, newFragmentdifficultyLevel);

			// Commit the transaction
			transaction.commit();
			break;
		case 5:
			FragmentComparision newFragmentComparision = new FragmentComparision();

			transaction.add(R.id.frame_container, newFragmentComparision);

			// Commit the transaction
			transaction.commit();
			break;
		case 6:
			FragmentSolution newFragmentSolution = new FragmentSolution();

			transaction.add(R.id.frame_container, newFragmentSolution);

			// Commit the transaction
			transaction.commit();
			break;

		default:
			break;
		}
	}

	/**
	 * Shows the report spinner in place of the title and selects the given position.
	 */
	public void showNavigation(int fragment) {
		actionBarTitle.setVisibility(View.GONE);
		reportType.setVisibility(View.VISIBLE);
		reportType.setSelection(fragment);
		// setSelection does not fire onItemSelected when the position is already selected. In that
		// case the fragment is added directly, so re-entering the same report still shows it.
		if (oldReportFragment == fragment) {
			setReportFragment(fragment);
		}

	}

	/**
	 * Restores the plain title. Any report fragment is left in place for the caller to remove.
	 */
	public void hideNavigation() {
		actionBarTitle.setVisibility(View.VISIBLE);
		reportType.setVisibility(View.GONE);
	}

	/**
	 * Makes links clickable and loads inline images through URLImageParser. Empty hrefs are
	 * pointed at the website. For example, <a href="">x</a> becomes a link to
	 * Constant.WebsiteLink.
	 */
	public Spanned DisplayhtmlContent(TextView tv, String htmlString) {
		tv.setMovementMethod(LinkMovementMethod.getInstance());
		URLImageParser p = new URLImageParser(tv, this.getApplicationContext());
		return Html.fromHtml(htmlString.replace("href=\"\"", "href=\"" + Constant.WebsiteLink + "\""), p,
				null);
	}

	Dialog dlgCourseList;

	/**
	 * Requires courselist to be built by getcourse first. copyOfRange drops the placeholder at
	 * index 0, so with no server courses the list is empty.
	 */
	public void listDialog() {
		dlgCourseList = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dlgCourseList.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dlgCourseList.setContentView(R.layout.dlg_cource_lst);
		dlgCourseList.setTitle("Select Course");
		ListView lvCource = (ListView) dlgCourseList.findViewById(R.id.dlg_spcourse);
		Button okBtn = (Button) dlgCourseList.findViewById(R.id.dlg_cource_lst_ok);
		Button cancel = (Button) dlgCourseList.findViewById(R.id.dlg_cource_lst_cancel);

		// hide close button
		cancel.setVisibility(View.GONE);

		// skip the "Select Course" placeholder entry
		Course[] courses = Arrays.copyOfRange(courselist, 1, courselist.length);
		courseadapter = new MultiSelectMainListAdapter(this, courses);

		lvCource.setAdapter(courseadapter);
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// courseid is copied and then cleared so that a later dialog starts empty.
				// Whitespace is then removed, for example "12 " becomes "12".
				courceId = courseid;
				courseid = "";
				if (!courceId.equals("")) {
					courceId = courceId.replaceAll("\\s+", "");
					updateCourse();
					courseName = "";
					dlgCourseList.dismiss();
				} else {
					Toast.makeText(MainActivity.this, "Please selesct a course.", Toast.LENGTH_SHORT).show();
				}
			}
		});
		dlgCourseList.show();

	}

	/**
	 * Posts studentid and courceId. getParams runs when Volley sends the request, so it reads
	 * courceId at that moment. On success the dashboard is shown; on error only the progress
	 * dialog closes.
	 */
	private void updateCourse() {
		progressbar = new ProgressDialog(this);
		progressbar.setMessage("Getting Data...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();
		StringRequest sr = new StringRequest(Request.Method.POST, Constant.UPDATE_COURSE,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						updatecourse = JSONUtils.UpdateCourseResponse(response);
						displayView(0);
						if (progressbar != null) {
							progressbar.dismiss();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// hide the progress dialog
						if (progressbar != null) {
							progressbar.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("studentid", Global.StudentID);
				params.put("courseid", courceId);
				return params;
			}

			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Posts studentid and stores the parsed profile in Global.profileDetail. A missing or empty
	 * profile id, or enable "0", logs out.
	 */
	public void getProfile() {
		progressbar = new ProgressDialog(this);
		progressbar.setMessage("Getting Data...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();
		StringRequest sr = new StringRequest(Request.Method.POST, Constant.PROFILE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Global.profileDetail = JSONUtils.getProfile(response);
						if (progressbar != null) {
							progressbar.dismiss();
						}
						if (Global.profileDetail != null && Global.profileDetail.id != null
								&& !Global.profileDetail.id.equals("")) {
							if(Global.profileDetail.enable.equals("0"))
							{
								Toast.makeText(getApplicationContext(), "Your account is disable",Toast.LENGTH_LONG).show();
								cleanDataOnLogout();
							}
							else
							{
								// The order matters. A launch target from the intent wins first,
								// then a one-time push-token update, then the course picker when
								// no course is set, and otherwise the dashboard. Each of these
								// branches ends up showing a screen.
								if (fragmentnumber != -1) {
									displayView(fragmentnumber);
									displayNotification();
								} else if (Global.isAllowUpdateGCM) {
									// The flag is cleared before the request, so the token is sent
									// at most once per time the flag is set.
									Global.isAllowUpdateGCM = false;
									UpdateGCM();
								} else if (Global.profileDetail.course.equals("")) {
									getcourse();
								} else {
									displayView(0);
								}
							}
							
						} else {
							 cleanDataOnLogout();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// hide the progress dialog
						if (progressbar != null) {
							progressbar.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("studentid", Global.StudentID);
				return params;
			}

			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Index of the message shown by displayNotification's arrows. It is an activity field, so it
	 * keeps its value between calls.
	 */
	int currentposition = 0;

	/**
	 * Posts with no body parameters, since getParams is not overridden. Its success callback opens
	 * the course dialog.
	 */
	public void getcourse() {
		progressbar = new ProgressDialog(this);
		progressbar.setMessage("Getting Data...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();
		StringRequest sr = new StringRequest(Request.Method.POST, Constant.COURSE_URL, new Response.Listener<String>() {
			@Override
			 public void onResponse(String response) {

			Course[] templist = JSONUtils.getCourse(response);
			Course temp = new Course();
			temp.id = "0";
			temp.name = "Select Course";
			// Prepends the placeholder. For example, 2 courses from the server give a length-3
			// array: [Select Course, c0, c1], with c0 at index 1.
			MainActivity.courselist = new Course[templist.length + 1];
			MainActivity.courselist[0] = temp;
			for (int i = 1; i < templist.length+1; i++) {
			
				MainActivity.courselist[i] = templist[i-1];
			}
			
			if (progressbar != null) {
				progressbar.dismiss();
			}
			listDialog();
		}
	},new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			if (progressbar != null) {
				progressbar.dismiss();
				} } }) {
				@Override
				public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Posts studentid to the logout endpoint. Only on success is the ID cleared in memory and in
	 * SharedPreferences, LoginActivity started and this activity finished. On error the user stays
	 * here and only the progress dialog closes.
	 */
	public void Logout() {
		progressbar = new ProgressDialog(this);
		progressbar.setMessage("Getting Data...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();
		StringRequest sr = new StringRequest(Request.Method.POST, Constant.LOGOUT_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						registerResponse = JSONUtils.Logout(response);
						Global.StudentID = "";
						SharedPreferences.Editor editor = Global.sharedPreferences.edit();
						editor.putString(Constant.StudentID, Global.StudentID);
						// commit writes synchronously, so the empty ID is stored before
						// LoginActivity starts.
						editor.commit();
						Intent i = new Intent(getApplicationContext(), LoginActivity.class);
						startActivity(i);
						finish();
						if (progressbar != null) {
							progressbar.dismiss();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// hide the progress dialog
						if (progressbar != null) {
							progressbar.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("studentid", Global.StudentID);
				return params;
			}

			public Map<String, String> getHeaders() throws AuthFailureError {

				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Sends studentid and the current push token, then shows the dashboard once the server
	 * answers.
	 */
	public void UpdateGCM() {
		progressbar = new ProgressDialog(this);
		progressbar.setMessage("Getting Data...");
		progressbar.setIndeterminate(false);
		progressbar.setCancelable(false);
		progressbar.show();
		StringRequest sr = new StringRequest(Request.Method.POST, Constant.GCM_UPDATE_URL,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						registerResponse = JSONUtils.UpdateGCM(response);
						displayView(0);
						if (progressbar != null) {
							progressbar.dismiss();
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						if (progressbar != null) {
							progressbar.dismiss();
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("studentid", Global.StudentID);
				// FirebaseInstanceId.getToken() returns null until a token has been generated, so
				// gcmid is sent empty until then.
				if (Global.myFirebaseInstanceIDService.registrationId == null) {
					// The token is fetched lazily and cached on the service object, so later calls
					// reuse it once it is non-null.
					Global.myFirebaseInstanceIDService.registrationId = FirebaseInstanceId.getInstance().getToken();

				}
				params.put("gcmid", Global.myFirebaseInstanceIDService.registrationId == null ? ""
						: Global.myFirebaseInstanceIDService.registrationId);
				return params;
			}

			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String, String> params = new HashMap<String, String>();
				params.put("Content-Type", "application/x-www-form-urlencoded");
				return params;
			}
		};
		// Adding request to request queue
		AppController.getInstance().addToRequestQueue(sr);
	}

	/**
	 * Records a "back" entry, so Back pops this fragment instead of counting toward the
	 * double-press exit. The caller must configure the fragment, including its arguments, before
	 * passing it.
	 */
	public void displayFragmentWithArg(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		transaction.addToBackStack("back");
		transaction.replace(R.id.frame_container, fragment).commit();
	}

}
