/*
 * Builds and pushes the RemoteViews for the clock widgets of WidgetProvider. UpdateData applies a
 * colour theme from preferences. On API 16 and later it walks every widget id, or just the one
 * passed in, and for each shows a pending events list, a stored single-event screen or the
 * Graph_24 clock bitmap. It then sizes the overlay buttons from the widget's reported dp bounds
 * and wires their clicks. One shared instance keeps the Context from its first getObject call, and
 * static fields carry state between click handlers and the next update. UpdateData sets
 * current_update_widget_id before calling the helpers, which read it to tag intents and to look up
 * stored event data.
 */
package laboratory27.sectograph;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.ArrayList;

import laboratory27.sectograph.ModalsActivities.Modals;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class DataRefresher {
	/** Debug */
	final static String TAG = "DataRefresher Class: ";

	
	//Singleton
	static DataRefresher data = null;
	
	/**
	 * Context captured by the first getObject call; later calls with another Context do not
	 * replace it, and every preference read, intent and RemoteViews built here uses this one.
	 */
	Context ownerContext = null;
	
	/**
	 * Bitmap edge length read once from ConfigClass.Bitmap_size_X when the class loads; UpdateData
	 * compares it with the widget's pixel bounds to decide the size the buttons are laid out for.
	 */
	public static int canvas_size = (int) ConfigClass.Bitmap_size_X; 
	
	/** Clicked events shown in the widget list */
	public static ArrayList<List<String>>  clicked_events = new ArrayList<List<String>>();
	
	/** Show the events list on the next update */
	public static boolean show_event_list = false;
	
	/** Event data shown in the one event screen, by widget id */
	public static HashMap<Integer,List<String>> show_event_glob = new HashMap<Integer,List<String>>();

	public static List<String> widgets_ids = new ArrayList<String>();
	
	public long counter=0;
	
	long NOW = System.currentTimeMillis();
	
	/** Id of the widget that is being updated */
	public int current_update_widget_id = 0;

	
	/**Singleton
	 */
	public static DataRefresher getObject(Context current_application) {
		// Created lazily on first call, so whichever Context arrives first is the one kept for
		// every later update.
		if (data == null) {
			data = new DataRefresher();
			data.ownerContext = current_application;
			
			System.out.println(TAG + "Creating object...");
		}
		return data;
	}

	
	/**
	 * MAIN DATA DRAVER
	 */
	public void UpdateData(long time, boolean is_new_day, int... wid_id) {
		int widget_id_for_update = 0;
		// Zero means every widget: only a first vararg above zero selects a single widget, so
		// UpdateData(t, true) and UpdateData(t, true, 0) both refresh all ids bound to the
		// provider.
		try {if (wid_id.length > 0) {if (wid_id[0] > 0) widget_id_for_update = wid_id[0]; }
		} catch (Exception e) {}
		
		
		System.out.println(TAG + "point UpdateData (update Display Widget)");

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(ownerContext);
	    ComponentName provider;
	    provider = new ComponentName(ownerContext, WidgetProvider.class);
	    
	    DisplayMetrics dm = ownerContext.getResources().getDisplayMetrics();
        // Stores the display size normalised to portrait: display_width gets the smaller side and
        // display_height the larger, whatever the rotation; e.g. 1920x1080 in landscape still
        // yields width 1080 and height 1920.
        if (dm.widthPixels<dm.heightPixels) {
        	ConfigClass.display_width = dm.widthPixels;
        	ConfigClass.display_height = dm.heightPixels;
        }else{
        	ConfigClass.display_width = dm.heightPixels;
        	ConfigClass.display_height = dm.widthPixels;
        }
        
        
        // Theme selection changes ConfigClass statics, so it has to run before any bitmap below is
        // drawn; the default 3 selects white_theme, and an unknown stored id falls back to
        // low_white_theme.
        final int widget_color_id = PreferenceManager.getDefaultSharedPreferences(ownerContext).getInt("Widget_color_id", 3);
    	switch (widget_color_id) {
    	
		    case 1:
		    	ConfigClass.dark_theme();
		    	break;
		    
		    case 2:
		    	ConfigClass.low_white_theme();
		    	break;
		    	
		    case 3:
		    	ConfigClass.white_theme();
		    	break;
		    	
		    case 4:
		    	ConfigClass.custom_theme(ownerContext);
		    	break;
		    	
		    default:
		    	ConfigClass.low_white_theme();
		    	break;
    	}
	    
	    
	  //------------OLD BUILD VERSION (UPDATE ALL WIDGETS AT ONCE)------------
	    if (Build.VERSION.SDK_INT<16 ) {
	    	
	    	// Below API 16 a single RemoteViews, drawn with widget id 1, is applied to every
	    	// widget of the provider through the ComponentName overload.
	    	final RemoteViews views = new RemoteViews(ownerContext.getPackageName(), R.layout.widget);	
			views.setImageViewBitmap(R.id.widget_container, Graph_24.getBitmap(ownerContext, time, 1, "default_mode", "default_color"));
	
			//-----SETTING ON_CLICK INTENT-----
			Integer pref_click_action = 1;
			// The tap action is stored as a string; a non-numeric value keeps the default 1, which
			// opens MainActivity, and values other than 1 to 3 set no click handler at all.
			try {pref_click_action = Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(ownerContext).getString("PREF_tap_action", "1"));} catch (Exception e) {}
			
			switch (pref_click_action) {
			
			case 1:{ 
				Intent intent = new Intent(ownerContext, MainActivity.class);
				PendingIntent pending = PendingIntent.getActivity(ownerContext, 0, intent, 0);
		        views.setOnClickPendingIntent(R.id.mainLayout, pending);
				break;
			}
			
			case 2:{
				try {
						long startMillis = System.currentTimeMillis();	
						// Builds an ACTION_VIEW intent on the calendar provider's time/<now
						// millis> path so tapping opens the calendar at the current moment; any
						// exception leaves the layout without a handler.
						Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
						builder.appendPath("time");
						ContentUris.appendId(builder, startMillis);
						Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
						PendingIntent pending = PendingIntent.getActivity(ownerContext, 0, intent, 0);
				        views.setOnClickPendingIntent(R.id.mainLayout, pending);
					    }
					catch (Exception e) {
					}
					break;
			}
			
			case 3:{
				try {
						// Option 3 clears the tap handler so taps on the widget do nothing.
						views.setOnClickPendingIntent(R.id.mainLayout, null);
					    }
					catch (Exception e) {
					}
					break;
			}
			
			
			} // END SWITCH-----SETTING ON_CLICK INTENT-----
			   
			
			
			// A failing update is swallowed, so the widget keeps showing its previous view.
			try { appWidgetManager.updateAppWidget(provider, views);} catch (Exception e) {}
	    }
	    
	    
	    //------------NEW BUILD VERSION 16 + (UPDATE WIDGET WITH BITMAP IMAGE)------------
	    else if (Build.VERSION.SDK_INT>=16 && is_new_day == true){
	    	// Every id bound to this provider; replaced just below by a one-element array when a
	    	// specific widget id was passed in.
	    	int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(ownerContext, WidgetProvider.class));
	    	
	    	if (widget_id_for_update>0) {
		    	appWidgetIds = new int[1];
		    	appWidgetIds[0] = widget_id_for_update;
		    }
	    		
		    // Per-widget loop. The field assignment at its top must come before every helper call,
		    // because if_show_event_list, if_one_event_screen, setList, setOnClick_Action and
		    // setOnClickButtons read current_update_widget_id instead of taking the id as a
		    // parameter.
		    for (int widget_id : appWidgetIds) {
		    	
		    	/**Seting Global Variable current widget id
		    	 */
		    	current_update_widget_id = widget_id; // WIDGET ID GLOB VAR!
		    	
		    	// A fresh RemoteViews for each widget, so images, paddings and handlers set for
		    	// one widget never carry into the next.
		    	RemoteViews views = new RemoteViews(ownerContext.getPackageName(),R.layout.widget);
		    	
		    	
		    	/** Events list, one event screen or the clock face */
		    	if (if_show_event_list(ownerContext, views)) {
		    	} else if(if_one_event_screen(ownerContext, views)){
		    	
		    	}else {
			    	// Priority: a pending events list first, then this widget's stored one-event
			    	// screen, and only otherwise the clock bitmap; both helpers also switch view
			    	// visibilities as a side effect, and if_one_event_screen runs only when no
			    	// list was shown.
			    	views.setImageViewBitmap(R.id.widget_container, Graph_24.getBitmap(ownerContext, time, widget_id, "default_mode", "default_color"));
		    	}
		    	
		    	
		    	
		    	//Get widget size
		    	Bundle options = appWidgetManager.getAppWidgetOptions(widget_id);
	
		    	//sizes depend on the orientation
		    	final int minWidthDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH);
		    	final int maxHeightDp = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		    	final int minWidthDpN = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		    	final int maxHeightDpN = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);
		    	
		    	// Portrait uses the minimum width and maximum height the launcher reports,
		    	// landscape the maximum width and minimum height; e.g. in portrait with min width
		    	// 180dp and max height 220dp the box is 180x220dp.
		    	int this_minWidthDp = minWidthDpN;
		    	int this_maxHeightDp = maxHeightDp;
		    	
		    	if (ownerContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
		    		this_minWidthDp = minWidthDp;
		    		this_maxHeightDp = maxHeightDpN;
		    	}
		    	
		    	// Converts the chosen dp box to pixels: tmax_width holds the box width and
		    	// tmin_height its height, and min_size starts as the smaller of the two.
		    	int tmax_width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this_minWidthDp,dm);
		    	int tmin_height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this_maxHeightDp,dm);
		    	// e.g. 180x220dp at density 2.0 gives 360x440px, so min_size starts at 360.
		    	int min_size = tmax_width; if (tmin_height<tmax_width) {min_size=tmin_height;}
		    	
		    	
		    	// When the whole canvas fits inside the widget, buttons are sized from the canvas
		    	// minus the outer circle's stroke width instead of the widget's smaller side; e.g.
		    	// canvas 300 with stroke 6 inside 360x440px gives min_size 294.
		    	if (canvas_size<=tmax_width && canvas_size<=tmin_height) {
		    		min_size = (int)((int)canvas_size-ConfigClass.big_circle_stoke_width);
		    	}
		    	
		    	// Every button size and padding below is a fixed fraction of min_size; for
		    	// min_size 360: small 43 (12%), small2 317 (min_size minus small), big 104 (29%),
		    	// big2 216 (60%), small3 331 (92%).
		    	final int min_size_pad_small = (int) Math.round(min_size*0.12);
		    	final int min_size_pad_small2 = min_size-min_size_pad_small;
		    	
		    	final int min_size_pad_big = (int) Math.round(min_size*0.29);
		    	final int min_size_pad_big2 = (int) Math.round(min_size*0.6);
		    	
		    	final int min_size_pad_small3 = (int) Math.round(min_size*0.92);
		    	//-----NEW BUTTONS ADDED INTO WIDGET---------
		    	
		    	
		    	views.setImageViewBitmap(R.id.in_widget_button_tl, DrawButtonsWidget.getCircleButton(min_size_pad_big, ownerContext, 1, getStringBytton("in_widget_button_tl")));
		    	// Each button bitmap is drawn at the computed size with a style number and the
		    	// glyph that getStringBytton resolves from that button's own action preference.
		    	views.setImageViewBitmap(R.id.in_widget_button_tr, DrawButtonsWidget.getCircleButton(min_size_pad_big, ownerContext, 1, getStringBytton("in_widget_button_tr")));
		    	views.setImageViewBitmap(R.id.in_widget_button_bl, DrawButtonsWidget.getCircleButton(min_size_pad_big, ownerContext, 1, getStringBytton("in_widget_button_bl")));
		    	views.setImageViewBitmap(R.id.in_widget_button_br, DrawButtonsWidget.getCircleButton(min_size_pad_big, ownerContext, 1, getStringBytton("in_widget_button_br")));
		    	
		    	views.setImageViewBitmap(R.id.in_widget_button_center, DrawButtonsWidget.getCircleButton(min_size_pad_big, ownerContext, 1, getStringBytton("in_widget_button_center")));
		    	// Each inner corner wrapper gets a single padding edge of big2 (tl bottom, tr
		    	// left, bl top, br right), which offsets its button away from the other three.
		    	views.setViewPadding(R.id.in_widget_button_tl_padding, 0, 0, 0, min_size_pad_big2);
		    	views.setViewPadding(R.id.in_widget_button_tr_padding, min_size_pad_big2, 0, 0, 0);
		    	views.setViewPadding(R.id.in_widget_button_bl_padding, 0, min_size_pad_big2, 0, 0);
		    	views.setViewPadding(R.id.in_widget_button_br_padding, 0, 0, min_size_pad_big2, 0);
		    	
		    	views.setImageViewBitmap(R.id.two_in_widget_button_center, DrawButtonsWidget.getCircleButton(min_size_pad_big, ownerContext, 1, getStringBytton("two_in_widget_button_center")));
		    	// The large centre button of the two-area layout uses 92% of min_size and style 3,
		    	// so it covers most of the face.
		    	views.setImageViewBitmap(R.id.two_in_widget_big_button_center, DrawButtonsWidget.getCircleButton(min_size_pad_small3, ownerContext, 3, getStringBytton("two_in_widget_big_button_center")));
		    	
		    	views.setImageViewBitmap(R.id.three_in_widget_button_center, DrawButtonsWidget.getCircleButton(min_size_pad_big, ownerContext, 1, getStringBytton("three_in_widget_button_center")));
		    	
		    	//-------- configuration button and its icon picture ---------
		    	List<String> see_data = new ArrayList<String>();
		    	// The stored event for this widget decides the config button's glyph; index 11 is
		    	// read as the event type, so any non-empty stored list needs at least 12 entries.
		    	try {see_data = show_event_glob.get(current_update_widget_id);} catch (Exception e) {}
		    	String event_type = "";
		    	if (see_data!=null && see_data.size()>0) {
		    		event_type = see_data.get(11);
		    	}

		    	// A stored non-alarm event gets the style 5 more_vert button, matching
		    	// setOnClickButtons, which opens the event style picker in exactly this case;
		    	// otherwise the style 4 fingerprint button is drawn.
		    	if (see_data!=null && see_data.size()>0 && !event_type.equals("alarm")) {
		    		views.setImageViewBitmap(R.id.cfg_widget_button, DrawButtonsWidget.getCircleButton(min_size_pad_small, ownerContext, 5, "more_vert"));
		    	}else{
		    		views.setImageViewBitmap(R.id.cfg_widget_button, DrawButtonsWidget.getCircleButton(min_size_pad_small, ownerContext, 4, "fingerprint"));
		    	}
		    	
		    	views.setViewPadding(R.id.cfg_widget_button_padding, min_size_pad_small2, 0, 0, min_size_pad_small2);
		    	
		    	
		    	// The outer buttons are padded like the config button, two edges of small2 each,
		    	// and each pair of edges differs: lb top and right, rb left and top, lt right and
		    	// bottom.
		    	views.setImageViewBitmap(R.id.out_widget_button_lb, DrawButtonsWidget.getCircleButton(min_size_pad_small, ownerContext, 2, getStringBytton("out_widget_button_lb")));
		    	views.setViewPadding(R.id.out_widget_button_lb_padding, 0, min_size_pad_small2, min_size_pad_small2, 0);
		    	
		    	views.setImageViewBitmap(R.id.out_widget_button_rb, DrawButtonsWidget.getCircleButton(min_size_pad_small, ownerContext, 2, getStringBytton("out_widget_button_rb")));
		    	views.setViewPadding(R.id.out_widget_button_rb_padding, min_size_pad_small2, min_size_pad_small2, 0, 0);
		    	
		    	views.setImageViewBitmap(R.id.out_widget_button_lt, DrawButtonsWidget.getCircleButton(min_size_pad_small, ownerContext, 2, getStringBytton("out_widget_button_lt")));
		    	views.setViewPadding(R.id.out_widget_button_lt_padding, 0, 0, min_size_pad_small2, min_size_pad_small2);
		    	
		    	
		    	// Centres a min_size square click area inside the widget box by padding every side
		    	// with half the leftover space; e.g. 360x440px with min_size 294 gives 33px left
		    	// and right and 73px top and bottom.
		    	views.setViewPadding(R.id.circle_click_area, tmax_width/2-min_size/2, tmin_height/2-min_size/2, tmax_width/2-min_size/2, tmin_height/2-min_size/2);
		    	
		    	// Handlers are wired after all bitmaps are set: first the grid cells, then the
		    	// visible button layout, then the config and area button handlers for this widget.
		    	click_matrix(ownerContext, views);
		    	set_area_option(ownerContext, views);
		    	setOnClickButtons(ownerContext, views);
		    	

		    	try {
					
					// The per-id update is tried first; if it throws, the same views are pushed to
					// every widget of the provider, and a bitmap-memory overflow message from
					// either attempt raises a toast saying this widget will not be updated.
					appWidgetManager.updateAppWidget(widget_id, views);
				
				} catch (Exception e) {
					
					try {
						
						appWidgetManager.updateAppWidget(provider, views);
						
						
							// The first failure's message is checked even when the provider-wide
							// fallback succeeded, so the toast can appear after a successful
							// fallback.
							if ((e.getMessage()).contains("RemoteViews for widget update exceeds maximum bitmap memory usage")) {
	
								Toast toast404 = Toast.makeText(ownerContext, "This widget will not be updated. "
										+ "Maximum memory is used for the same widgets.", Toast.LENGTH_LONG);
								toast404.show();
							}
										
								
						} catch (Exception e34) {
	
							if ((e34.getMessage()).contains("RemoteViews for widget update exceeds maximum bitmap memory usage")) {
	
								Toast toast404 = Toast.makeText(ownerContext, "This widget will not be updated. "
										+ "Maximum memory is used for the same widgets.", Toast.LENGTH_LONG);
								toast404.show();
							}
				
						}
				
				} // END TRY CATCH widget update layout BIG OVERHEAD WIDGET
		    	
		    } // END FOR EACH WIDGET ID
	    } //END NEW BUILD VERSION 16 + --------------- ONLY NEW DAY -------------
		
	    //------------NEW DAY NULL RESET WIDGET---------------
	    else {
			    	
		    	try {
		        	 // On API 16 and later with is_new_day false, every widget of the provider
		        	 // gets the bare inflated layout, without bitmaps or click handlers.
		        	 appWidgetManager.updateAppWidget(provider, new RemoteViews(ownerContext.getPackageName(),R.layout.widget));
		    	} catch (Exception e) {}
		    	
	    	
	    } // END ELSE WIDGET RESET
		
	} //--END MAIN DATA DRAVER


	public void check_ButtonAction(RemoteViews views, int region_id, String pref_name) {
		
		
		String def_action = "none";
		// Only the two centre buttons of the two-area layout default to opening MainActivity;
		// every other button defaults to none, which clears its handler.
		if (pref_name.equals("two_in_widget_button_center") || pref_name.equals("two_in_widget_big_button_center")) {
			def_action = "main_activity";
		}
		
		String act_id = PreferenceManager.getDefaultSharedPreferences(ownerContext).getString(pref_name, def_action);
		

		String intent_name = "";
		switch (act_id) {
		
			case "none":
				try { views.setOnClickPendingIntent(region_id, null); } catch (Exception e) {}
				break;
				
			case "main_activity":{
				try {
						
						// Returns on success; if building the activity intent throws, the catch
						// falls through to break and the view keeps whatever handler it already
						// had.
						setOnClick_app_activity(MainActivity.class, views, region_id, pref_name); return;
					
					} catch (Exception e) {
						
				}
				break;
			}
			
			case "open_calendar":{
				try {
		
					long startMillis = System.currentTimeMillis();	
					
					Uri.Builder builder = CalendarContract.CONTENT_URI.buildUpon();
					builder.appendPath("time");
					ContentUris.appendId(builder, startMillis);
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(builder.build());
					views.setOnClickPendingIntent(region_id, PendingIntent.getActivity(ownerContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
					
				} catch (Exception e) {
						
					// If the calendar intent cannot be built or bound, the tap opens
					// Modals.Modal_goole_calendar_not_found instead.
					Intent intent = new Intent(ownerContext, Modals.Modal_goole_calendar_not_found.class);
					PendingIntent pending = PendingIntent.getActivity(ownerContext, 0, intent, 0);

					views.setOnClickPendingIntent(region_id, pending);
		
				} break;
			}
			
			case "time_plus":{
				// time_plus and time_minus bind nothing, so the view keeps any handler set earlier
				// in this RemoteViews.
				break;	
			}
			
			case "time_minus":{
				break;	
			}
			
			case "time_reset":{
				
				// time_reset, google_sync, 12_24_mode and smartwatch_upd are all sent back to
				// WidgetProvider as broadcasts whose action is the preference value itself.
				intent_name = "time_reset";
				setOnClick_Action(WidgetProvider.class, views, region_id, intent_name);
				break;
			}
			
			case "google_sync":{
				intent_name = "google_sync";
				setOnClick_Action(WidgetProvider.class, views, region_id, intent_name);
				break;	
			}
			
			case "add_event":{
				long startMillis = System.currentTimeMillis();
		    	// The event start is the current time truncated to the hour in the default time
		    	// zone; e.g. 14:37:12.500 becomes 14:00:00.000.
		    	Calendar beginTime = Calendar.getInstance(Locale.getDefault());
				beginTime.setTimeInMillis(startMillis);
				beginTime.set(Calendar.MINUTE, 0);
		        beginTime.set(Calendar.SECOND, 0);
		        beginTime.set(Calendar.MILLISECOND, 0);
		        long startMillis2 = beginTime.getTimeInMillis();
				
				try {
					
					String time_plus_event = PreferenceManager.getDefaultSharedPreferences(ownerContext).
							getString("PREF_default_duration_sector", Defaults.PREF_DEFAULT_DURATION_SECTOR);
					
					Intent intent = new Intent(Intent.ACTION_INSERT);
					intent.setData(CalendarContract.Events.CONTENT_URI);
					intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startMillis2);
					// The end time adds the duration preference, parsed as an int of milliseconds,
					// to the start; a non-numeric value throws, and the catch binds the
					// calendar-not-found modal instead.
					intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, Integer.parseInt(time_plus_event)+startMillis2);
					intent.putExtra(CalendarContract.Events.STATUS, CalendarContract.Events.STATUS_CONFIRMED);
					views.setOnClickPendingIntent(region_id, PendingIntent.getActivity(ownerContext, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT));
				
				} catch (Exception e) {
						
					Intent intent = new Intent(ownerContext, Modals.Modal_goole_calendar_not_found.class);
					PendingIntent pending = PendingIntent.getActivity(ownerContext, 1, intent, 0);
					
					views.setOnClickPendingIntent(region_id, pending);
		
				} break;
			}
			
			case "12_24_mode":{
				intent_name = "12_24_mode";
				setOnClick_Action(WidgetProvider.class, views, region_id, intent_name);
				break;	
			}
			
			case "smartwatch_upd":{
				
				
				intent_name = "smartwatch_upd";
				setOnClick_Action(WidgetProvider.class, views, region_id, intent_name);
				break;
				
			}
			
			
			case "other_action":{
				
				// Launches the app whose package name is stored under pref_name + "_OTHER_PKG"; a
				// stored value of "null" leaves the view without a new handler.
				String pref_other = PreferenceManager.getDefaultSharedPreferences(ownerContext).getString(pref_name+"_OTHER_PKG", "none");
				
				if (!pref_other.equals("null")) {
					try {

						Intent launchIntent = ownerContext.getPackageManager().getLaunchIntentForPackage(pref_other); 
						// getLaunchIntentForPackage returns null for a package without a launcher
						// entry; if binding then throws, the catch opens
						// Modal_external_pkg_problem with the button's saved label as the intent
						// action.
						views.setOnClickPendingIntent(region_id, PendingIntent.getActivity(ownerContext, 1, launchIntent, 0));
					
					} catch (Exception e) {

						String pref_other_text = PreferenceManager.getDefaultSharedPreferences(ownerContext).getString(pref_name+"_OTHER_TEXT", "none");
						
						Intent intent = new Intent(ownerContext, Modals.Modal_external_pkg_problem.class);
						intent.setAction(pref_other_text);
						PendingIntent pending = PendingIntent.getActivity(ownerContext, 1, intent, 0);
						views.setOnClickPendingIntent(region_id, pending);
			
					} 
				
				}
				
				break;
			}
			
			default:
			
			// Any unrecognised action clears the handler, just as none does.
			try { views.setOnClickPendingIntent(region_id, null); } catch (Exception e) {}
		
		}
		
	}
	
	
	public void click_matrix(Context app, RemoteViews rv) {
		
		// Every cell view is bound to a broadcast whose action is its own name, so WidgetProvider
		// can tell which cell was tapped; setOnClick_Action also adds this widget's id. The wired
		// cells form a symmetric shape of 56 cells, three in the first and last groups and up to
		// nine in the middle ones, and matrix_5_5 is not wired.
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_1_4, "matrix_1_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_1_5, "matrix_1_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_1_6, "matrix_1_6");
		
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_2_3, "matrix_2_3");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_2_4, "matrix_2_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_2_5, "matrix_2_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_2_6, "matrix_2_6");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_2_7, "matrix_2_7");
		
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_3_2, "matrix_3_2");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_3_3, "matrix_3_3");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_3_4, "matrix_3_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_3_5, "matrix_3_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_3_6, "matrix_3_6");	
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_3_7, "matrix_3_7");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_3_8, "matrix_3_8");
		
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_1, "matrix_4_1");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_2, "matrix_4_2");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_3, "matrix_4_3");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_4, "matrix_4_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_5, "matrix_4_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_6, "matrix_4_6");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_7, "matrix_4_7");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_8, "matrix_4_8");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_4_9, "matrix_4_9");
		
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_1, "matrix_5_1");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_2, "matrix_5_2");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_3, "matrix_5_3");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_4, "matrix_5_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_6, "matrix_5_6");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_7, "matrix_5_7");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_8, "matrix_5_8");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_5_9, "matrix_5_9");
		
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_1, "matrix_6_1");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_2, "matrix_6_2");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_3, "matrix_6_3");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_4, "matrix_6_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_5, "matrix_6_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_6, "matrix_6_6");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_7, "matrix_6_7");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_8, "matrix_6_8");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_6_9, "matrix_6_9");
		
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_7_2, "matrix_7_2");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_7_3, "matrix_7_3");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_7_4, "matrix_7_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_7_5, "matrix_7_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_7_6, "matrix_7_6");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_7_7, "matrix_7_7");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_7_8, "matrix_7_8");
		
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_8_3, "matrix_8_3");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_8_4, "matrix_8_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_8_5, "matrix_8_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_8_6, "matrix_8_6");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_8_7, "matrix_8_7");
	
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_9_4, "matrix_9_4");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_9_5, "matrix_9_5");
		setOnClick_Action(WidgetProvider.class, rv, R.id.matrix_9_6, "matrix_9_6");
		
		
	} // --END BUTTON MATRIX
	
	
	
	protected PendingIntent getPendingSelfIntent(Context context, String action) {
		 
		//protected - for get widget clicks
		Intent intent = new Intent(context, WidgetProvider.class);
		intent.setAction(action);
	
		// Broadcast to WidgetProvider with the given action, request code 0 and no flags; intents
		// that differ only in action still give distinct PendingIntents, because the action is
		// part of intent equality.
		return PendingIntent.getBroadcast(context, 0, intent, 0);
	}
	
	
	public String getStringBytton(String id_in_preference) {
		
		
		// Maps a button's stored action name to the text drawn on it: known actions pass through
		// an index to a fixed glyph, 12_24_mode shows ConfigClass.hour_mode as text, and
		// other_action shows the first character of the saved label. This initial glyph is also
		// the result for an empty id, an empty value, a missing key read as "null", or any unknown
		// action.
		String resultIcon = "\ue800";
		
		if (!id_in_preference.equals("") && id_in_preference!=null) {
			
			
			
			String string_from_preference = PreferenceManager.getDefaultSharedPreferences(ownerContext).getString(id_in_preference, "null");
			
			if (!string_from_preference.equals("")) {
				
				int i = 0;
				
				switch (string_from_preference) {
				
					case "none":
						i = 0;
						break;
						
					case "main_activity":
						i = 1;
						break;
					
					case "open_calendar":
						i = 2;
						break;
				
					case "time_plus":
						i = 3;
						break;
					
					case "time_minus":
						i = 4;
						break;
					
					case "time_reset":
						i = 5;
						break;
	
					case "google_sync":
						i = 6;
						break;
					
					case "add_event":
						i = 7;
						break;
					
					case "12_24_mode":
						i = 8;
						break;
					
					case "smartwatch_upd":
						i = 9;
						break;
					
					case "other_action":
						i = 10;
						break;
					
					default:
						i = -1;
						break;
				}
			
				
				// Index -1 from the default case matches no branch, so the initial glyph stays;
				// index 0 sets that same glyph explicitly.
				switch (i) {
				
					case 0:
						resultIcon = "\ue800";
						break;
					
					case 1:
						resultIcon = "\ue88a";
						break;
					
					case 2:
						resultIcon = "\ue878";
						break;
					
					case 3:
						resultIcon = "\ue409";
						break;
					
					case 4:
						resultIcon = "\ue408";
						break;
					
					case 5:
						resultIcon = "\ue5d5";
						break;
					
					case 6:
						resultIcon = "\ue028";
						break;
					
					case 7:
						resultIcon = "\ue145";
						break;
					
					case 8:
						resultIcon = String.valueOf(ConfigClass.hour_mode);
						break;
					
					case 9:
						resultIcon = "\ue334";
						break;
					
					case 10:
						String string_from_preference_OTHER_TEXT = PreferenceManager.getDefaultSharedPreferences(ownerContext).
								getString(id_in_preference+"_OTHER_TEXT", "none");
						// A label of "none" or an empty label keeps the initial glyph; otherwise
						// only its first character is used, e.g. "Maps" shows "M".
						if (!string_from_preference_OTHER_TEXT.equals("none") && string_from_preference_OTHER_TEXT.length()>0) {
							resultIcon = "";
							try {resultIcon = string_from_preference_OTHER_TEXT.substring(0,1);} catch (Exception e) {}
						}
						break;
					
					default:
						break;
				
				
				}
				
			
			}else{
				resultIcon = "\ue800";
			}
		
		
		}
		
		
		return resultIcon;
		
	}
	
	public boolean if_one_event_screen(Context context, RemoteViews rm) {
		

		int bg_color = 7 << 4;
		boolean tn = false;
		
		/** DATA FOR SHOW INFO IN EVENT SCREEN CONTAINER
		 */
		List<String>see_data = new ArrayList<String>();
		// Looks up the stored event for the widget being updated; an absent entry gives null, and
		// the branch below then restores the clock view.
		try {see_data = show_event_glob.get(current_update_widget_id);} catch (Exception e) {}
		
		
		
		
		if (see_data!=null && see_data.size()>0) {
			
			// 4 and 0 are View.INVISIBLE and View.VISIBLE: the clock image is hidden but keeps its
			// space while the event card is shown.
			rm.setViewVisibility(R.id.widget_container, 4);
			rm.setImageViewBitmap(R.id.one_event_screen_view, DrawButtonsWidget.drawOneEventWidget(context, see_data, current_update_widget_id));
			rm.setViewVisibility(R.id.one_event_screen_layout, 0);
				
			/** close one Event Screen */
			setOnClick_Action(WidgetProvider.class, rm, R.id.btn_close_one_event, "action_one_event_exit");
			// AndroidCalendar binds the handler that opens this event in the calendar; returning
			// true keeps UpdateData from drawing the clock bitmap.
			AndroidCalendar.open_event_in_calendar(see_data, ownerContext, null, rm);
			
			tn = true;
			
		}else{
			// With no stored event both views are reset, so a screen closed since the last update
			// disappears on this one.
			rm.setViewVisibility(R.id.one_event_screen_layout, 4);
			rm.setViewVisibility(R.id.widget_container, 0);
		}
		
		
		return tn;
	}
		
	public boolean if_show_event_list(Context context, RemoteViews rm) {
		
		boolean the_result = false;
		
		// The list is shown only once per request: show_event_list is cleared on both paths, so
		// the next update falls back to the event screen or the clock unless the flag is set
		// again, and an empty clicked_events keeps the list hidden even when the flag is set.
		if (clicked_events.size()>0 && show_event_list==true) {
			rm.setViewVisibility(R.id.events_list, 0);	
			setList(rm, context);
			the_result = true;
			show_event_list = false;

		}else{
			rm.setViewVisibility(R.id.events_list, 4);
			
			show_event_list = false;

		}
		
		return the_result;
	}
	
	void setList(RemoteViews rm, Context context){
		
		//random data makes the intent unique
		int randomData = new Random().nextInt(99991)+10;
		Intent svcIntent = new Intent(context, WidgetProvider.WidgetListViewService. class);
		
		try {
			svcIntent.putExtra(AppWidgetManager. EXTRA_APPWIDGET_ID, randomData);
			svcIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));	
		} catch (Exception e) {}
		
		svcIntent.putExtra("WIDGET_ID", current_update_widget_id);
		// WIDGET_ID is added after the URI is built, so it travels as an extra and tells the list
		// service which widget's events to serve.
		rm.setRemoteAdapter(R.id.widget_listView, svcIntent);
		
		//pre-draw background for the list
		rm.setImageViewBitmap(R.id.widget_listView_bg, DrawButtonsWidget.drawBackgroundForListViewWidget(context, current_update_widget_id));
		
		Intent clickIntent = new Intent(context, WidgetProvider. class);

		try {
			clickIntent.putExtra(AppWidgetManager. EXTRA_APPWIDGET_ID, randomData);
			// The click template takes svcIntent's URI as its data, so both intents carry the same
			// random token.
			clickIntent.setData(Uri.parse(svcIntent.toUri(Intent.URI_INTENT_SCHEME)));	
		} catch (Exception e) {}
		
		
		clickIntent.putExtra("WIDGET_ID", current_update_widget_id);
		clickIntent.setAction("action_widget_listview_click");
		// Template for item taps: each list item supplies fill-in extras, and the merged broadcast
		// reaches WidgetProvider with action action_widget_listview_click and this widget's id.
		rm.setPendingIntentTemplate(R.id.widget_listView, PendingIntent.getBroadcast(context, 0, clickIntent , 0));
		
	}
	
	public void setOnClickButtons(Context app, RemoteViews rv) {
		
		// Wires the config button and all eleven area buttons. When pref_click_areas_mode is
		// false, the config button opens the event style picker for a stored non-alarm event, or
		// the main widget modal otherwise, and the area buttons run their stored actions. When it
		// is true, the config button broadcasts pref_click_areas_mode_OFF and every area button
		// opens Modal_widget_button_config.
		boolean from_old_preference_that_reverse = PreferenceManager.getDefaultSharedPreferences(app).getBoolean("pref_click_areas_mode", false);
		
		List<String>see_data = new ArrayList<String>();
		try {see_data = show_event_glob.get(current_update_widget_id);} catch (Exception e) {}
		String event_type = "";
		if (see_data!=null && see_data.size()>0) {
			// Index 11 is the event type, the same check UpdateData uses to pick the config
			// button's glyph, so the glyph and the action stay in step.
			event_type = see_data.get(11);
		}
		
		/***** Configuration button: event config, main widget modal, or leaving click areas mode */
		if (!from_old_preference_that_reverse) {
	        
			if (see_data!=null && see_data.size()>0 && !event_type.equals("alarm")) {
				
				Intent intent = new Intent(ownerContext, laboratory27.sectograph.ColorStyleEventPicker.ColorStyleEventPickerModal.class);
				
				try
		        {
		        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        	intent.putExtra("randomData", new Random().nextInt(99991)+10);
		        	// The random extra copied into the data URI keeps this PendingIntent almost
		        	// always distinct, so FLAG_UPDATE_CURRENT with request code 0 does not rewrite
		        	// another update's picker intent.
		        	intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		        } catch (Exception e) {}
		       
				try {
		        	intent.putExtra("WIDGET_ID", current_update_widget_id);
		        	// Positions 4, 5, 14, 8, 11 and 13 feed the event_id, event_begin_unix,
		        	// event_style, event_color, event_type and event_unix_diapazon extras; a
		        	// shorter list throws at the first missing index and leaves the later extras
		        	// unset.
		        	intent.putExtra("event_id", String.valueOf(see_data.get(4)));
		        	intent.putExtra("event_begin_unix", String.valueOf(see_data.get(5)));
		        	intent.putExtra("event_style", String.valueOf(see_data.get(14)));
		        	intent.putExtra("event_color", String.valueOf(see_data.get(8)));
		        	intent.putExtra("event_type", String.valueOf(see_data.get(11)));
		        	intent.putExtra("event_unix_diapazon", String.valueOf(see_data.get(13)));
		        	
		        } catch (Exception e) {}
				
				rv.setOnClickPendingIntent(R.id.cfg_widget_button, PendingIntent.getActivity(app, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			} else {
			
				Intent main_modal_noevent = new Intent(app, Modals.Modal_main_widget.class);
				
				try {
					
		        	main_modal_noevent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		        	main_modal_noevent.putExtra("randomData", new Random().nextInt(99991)+10);
		        	main_modal_noevent.setData(Uri.parse(main_modal_noevent.toUri(Intent.URI_INTENT_SCHEME)));
		        
		        } catch (Exception e) {}
				
				main_modal_noevent.putExtra("WIDGET_ID", current_update_widget_id);
				
				rv.setOnClickPendingIntent(R.id.cfg_widget_button, PendingIntent.getActivity(app, 0, main_modal_noevent, PendingIntent.FLAG_UPDATE_CURRENT));
			}
		
		}else{
			
			Intent intent = new Intent(app, WidgetProvider.class);
			intent.setAction("pref_click_areas_mode_OFF");
			// In click areas mode the config button only broadcasts pref_click_areas_mode_OFF to
			// WidgetProvider, using request code 1.
			rv.setOnClickPendingIntent(R.id.cfg_widget_button, PendingIntent.getBroadcast(app, 1, intent, 0));
		}
		
		
		/** Area buttons: their actions, or their config in click areas mode */
		
		if (!from_old_preference_that_reverse) {
			
			check_ButtonAction(rv, R.id.three_in_widget_button_center, "three_in_widget_button_center");
			
			check_ButtonAction(rv, R.id.two_in_widget_button_center, "two_in_widget_button_center");
			check_ButtonAction(rv, R.id.two_in_widget_big_button_center, "two_in_widget_big_button_center");
			
			check_ButtonAction(rv, R.id.in_widget_button_tl, "in_widget_button_tl");
			check_ButtonAction(rv, R.id.in_widget_button_tr, "in_widget_button_tr");
			check_ButtonAction(rv, R.id.in_widget_button_bl, "in_widget_button_bl");
			check_ButtonAction(rv, R.id.in_widget_button_br, "in_widget_button_br");
			check_ButtonAction(rv, R.id.in_widget_button_center, "in_widget_button_center");
			
			check_ButtonAction(rv, R.id.out_widget_button_lb, "out_widget_button_lb");
			check_ButtonAction(rv, R.id.out_widget_button_rb, "out_widget_button_rb");
			check_ButtonAction(rv, R.id.out_widget_button_lt, "out_widget_button_lt");
			
			
		}else{

			
			// Each area button opens the config modal with its own preference key as the intent
			// action, so the modal knows which button to edit.
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.three_in_widget_button_center, "three_in_widget_button_center");
			
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.two_in_widget_button_center, "two_in_widget_button_center");
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.two_in_widget_big_button_center, "two_in_widget_big_button_center");
			
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.in_widget_button_tl, "in_widget_button_tl");
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.in_widget_button_tr, "in_widget_button_tr");
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.in_widget_button_bl, "in_widget_button_bl");
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.in_widget_button_br, "in_widget_button_br");
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.in_widget_button_center, "in_widget_button_center");
			
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.out_widget_button_lb, "out_widget_button_lb");
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.out_widget_button_rb, "out_widget_button_rb");
			setOnClick_app_activity(Modals.Modal_widget_button_config.class, rv, R.id.out_widget_button_lt, "out_widget_button_lt");
			
			
		}
		
		
	
	}
	
	
	public void setOnClick_Action(Class cls , RemoteViews rv, int button, String intent_name) {
	        
			Intent intent;
			// Builds a broadcast to cls carrying WIDGET_ID and, when given, intent_name as the
			// action; if the intent cannot be created the view keeps its previous handler.
			try { intent = new Intent(ownerContext, cls); 	} catch (Exception e) { return; }  

			
			int randomData = new Random().nextInt(99991)+10;
			
			try {
				
				intent.putExtra("randomData", randomData);
				// The random extra, serialised into the data URI before WIDGET_ID and the action
				// are set, makes each PendingIntent almost always distinct, so FLAG_UPDATE_CURRENT
				// does not rewrite the WIDGET_ID of another widget's button that uses the same
				// action.
				intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
				
			} catch (Exception e30) {}
			
			
			try {intent.putExtra("WIDGET_ID", current_update_widget_id);} catch (Exception e) {}
			
	        try  {
	        	if (intent_name!=null && intent_name!="") {
	        		intent.setAction(intent_name);
				}

	        	rv.setOnClickPendingIntent(button, PendingIntent.getBroadcast(ownerContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
			} catch (Exception e) {}
	}
	
	public void setOnClick_app_activity(Class cls , RemoteViews rv, int button, String intent_name) {
	        
			// Activity intents here get no data and share request code 1, so buttons that open the
			// same class are told apart only by their action.
			Intent intent = new Intent(ownerContext, cls); 
			
			if (intent_name!="") {
				intent.setAction(intent_name);
			}

	        rv.setOnClickPendingIntent(button, PendingIntent.getActivity(ownerContext, 1, intent, 0));
	}


	//area in widget
	public void set_area_option(Context context, RemoteViews rm) {
		
		// pref_click_areas_count picks the visible layout: 2 shows two_area, 5 shows one_area, 1
		// shows three_area, and grid1 is visible only for 1; any other count changes no visibility
		// and leaves the inflated layout's defaults.
		final int area_buttons_count = PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_click_areas_count", 1);
		
		if (area_buttons_count == 2) {
			rm.setViewVisibility(R.id.two_area_in_widget_buttons, 0);
			rm.setViewVisibility(R.id.one_area_in_widget_buttons, View.GONE);
			rm.setViewVisibility(R.id.three_area_in_widget_buttons, View.GONE);
			
			rm.setViewVisibility(R.id.grid1, View.INVISIBLE);
			
		} else if(area_buttons_count == 5) {
			rm.setViewVisibility(R.id.two_area_in_widget_buttons, View.GONE);
			rm.setViewVisibility(R.id.three_area_in_widget_buttons, View.GONE);
			int xxx = 2 & 4;
			
			rm.setViewVisibility(R.id.grid1, View.INVISIBLE);
			
			rm.setViewVisibility(R.id.one_area_in_widget_buttons, 0);
			
		} else if(area_buttons_count == 1) {
			rm.setViewVisibility(R.id.two_area_in_widget_buttons, View.GONE);
			rm.setViewVisibility(R.id.one_area_in_widget_buttons, View.GONE);
			rm.setViewVisibility(R.id.three_area_in_widget_buttons, 0);
			
			rm.setViewVisibility(R.id.grid1, 0);
		}
		
	}
      




}
