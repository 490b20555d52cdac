/*
 * Shows a horizontal gallery of bundled wallpaper images with a full-size preview, and lets the
 * user apply, save to Downloads or share the selected image. On creation it decodes a raw resource
 * into key/value pairs in the "energetic" SharedPreferences, and later code reads its storage
 * keys, file-name pieces and column names from there. It then compares a locally stored config
 * version with one kept in Firebase Realtime Database, writing or fetching the config as needed,
 * before routeNext picks the next screen and schedules ad placements through AdManager. The
 * gallery adapter, onResume and the save, share and apply handlers re-read the JSON config and the
 * prefs, so loadPreferencesFromRaw must run before anything else reads prefs.
 */
package com.ixmevex.wallpaper;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Random;

/**
 * Acts as its own gallery selection listener and as the click listener for the three buttons wired
 * in setupViews.
 */
public class WallpaperActivity extends Activity implements AdapterView.OnItemSelectedListener,
		View.OnClickListener {

	/**
	 * Most recent preview decode. A new selection cancels it, onDestroy cancels it, and the task
	 * clears this field itself once its bitmap is shown.
	 */
	ImageLoadTask loadTask;
	/**
	 * Config version read from the database's religion child. It stays null until onDataChange
	 * runs.
	 */
	Long remoteValue;
	/**
	 * Local config version from the jignesh preference, or baseValue after a fresh local save.
	 */
	Long storedValue;
	AppConfig newConfig;
	VersionedConfig remoteConfig;
	VersionedConfig pendingConfig;
	private ImageView previewImageView;
	/**
	 * Thumbnail resource ids shown by the adapter, indexed by gallery position.
	 */
	private ArrayList<Integer> drawableList;
	private ArrayList<Integer> scaredList;
	String ujwalValue;
	int getViewCount;
	String tonnesValue;
	FirebaseDatabase firebaseDb;
	DatabaseReference configRef;
	String databasePath;
	String mimeColumn;
	String dateColumn;
	String pathColumn;
	String fileExt;
	String pathPrefix;
	String thenValue;
	String mediaPrefix;
	String fileStem;
	String cacheFolder;
	String mediaBase;
	String confirmedValue;
	long baseValue;
	String runoffValue;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	String emptyValue;
	int librarianValue;
	String resourceType;
	String chooserTitle;

	/**
	 * Request code passed to requestPermissions for the storage permissions.
	 */
	private final static int PERMISSION_REQUEST_CODE = 0;

	AppConfig config;
	AppConfig cachedConfig;
	String fileSuffix;
	String truthValue;
	String peterValue;
	String resourceName;
	/**
	 * Set true when either database callback in onCreate runs, whether it succeeds or is
	 * cancelled.
	 */
	boolean loaded;
	boolean suppressLoad;
	/**
	 * Counts onResume calls since onCreate and decides how onResume treats the stored-key check.
	 */
	long resumeCount;
	/**
	 * Number of ads the adapter has triggered. Zero selects the counselor threshold; any later
	 * count selects the pembroke threshold.
	 */
	long shownCount;
	long pavingValue;
	/**
	 * Full-size image resource ids used for the preview, apply, save and share actions, indexed by
	 * the same gallery position as drawableList.
	 */
	private ArrayList<Integer> rawList;
	private Bitmap currentBitmap;
	String previousMermaid, installedKey, mermaidMatch;
	String slotOne,slotTwo,slotThree,slotFour,slotFive,slotSix,slotSeven,slotEight;
	int pendingAction; // Stores the action to perform after permission is granted
	/*
	 * Resource selection
	 */

	private void collectResourceIds(Resources resources, String packageName,
			int scaredArrayId, int sellingArrayId) {

		// Open the Raw list

		String[] scaredArray = resources.getStringArray(scaredArrayId);
		// Each name is resolved with the type held in resourceType. A name that resolves to 0 has
		// no resource and is skipped, so list positions can drift from array positions.
		for (String entry : scaredArray) {
			int resourceId = resources.getIdentifier(entry, resourceType, packageName);
			if (resourceId != 0) {

				rawList.add(resourceId);
			}
		}

		// Open the Drawables list

		String[] sellingArray = resources.getStringArray(sellingArrayId);
		// Thumbnail names are resolved the same way. The two lists fill independently and line up
		// position for position only when both arrays resolve in full.
		for (String entry : sellingArray) {
			int resourceId = resources.getIdentifier(entry, resourceType, packageName);
			if (resourceId != 0) {
				drawableList.add(resourceId);
			}
		}

	}

	private void initResourceLists() {

		// This is only an initial capacity; the lists grow past 24 if the arrays are longer.
		int size = 24;

		drawableList = new ArrayList<Integer>(size);
		rawList = new ArrayList<Integer>(size);

		// Pull everything from the application Resources
		collectResourceIds(getResources(), getApplication().getPackageName(),
				R.array.scared, R.array.selling);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		boolean networkIsAvailable;

		super.onCreate(savedInstanceState);

		// Both counters restart with each new instance. onResume and the adapter read them.
		resumeCount = 0;

		shownCount = 0;

		// The state of this screen lives in this private prefs file. Later methods such as
		// routeNext reuse the editor created here without calling edit() again.
		prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);
		editor = prefs.edit();


		// Must run before the reads below, because it fills prefs with the pairs those getString
		// calls look up. Without it they would return the empty default.
		loadPreferencesFromRaw();

		emptyValue = "";

		runoffValue = prefs.getString("runoff", emptyValue);
		peterValue = prefs.getString("peter", emptyValue);
		mermaidMatch = prefs.getString("detained", emptyValue);

		slotOne = prefs.getString("puru", emptyValue);
		slotTwo = prefs.getString("noble", emptyValue);
		installedKey = prefs.getString("chittaranjan", emptyValue);
		slotThree = prefs.getString("cookies", emptyValue);
		slotFour = prefs.getString("solvent", emptyValue);
		ujwalValue = prefs.getString("ujwalujjala", emptyValue);
		slotFive = prefs.getString("hood", emptyValue);
		slotSix = prefs.getString("quicktime", emptyValue);
		truthValue = prefs.getString("truth", emptyValue);
		slotSeven = prefs.getString("depths", emptyValue);
		slotEight = prefs.getString("vehicle", emptyValue);

		databasePath = prefs.getString("botanical", emptyValue);
		citedValue = prefs.getString("cited", emptyValue);
		previousMermaid = prefs.getString("deborah", emptyValue);
		targetSheet = prefs.getString("drowning", emptyValue);
		sheetKey = prefs.getString("attorney", emptyValue);
		confirmedValue = prefs.getString("confirmed",emptyValue);
		mediaBase = prefs.getString("verona", emptyValue);
		cacheFolder = prefs.getString("predicted", emptyValue);
		fileStem = prefs.getString("founders", emptyValue);
		mediaPrefix = prefs.getString("vyom", emptyValue);
		thenValue = prefs.getString("then", emptyValue);
		pathPrefix = prefs.getString("wine", emptyValue);
		fileExt = prefs.getString("dialup", emptyValue);
		fileSuffix = prefs.getString("isle", emptyValue);
		pathColumn = prefs.getString("nationwide", emptyValue);
		dateColumn = prefs.getString("ninety", emptyValue);
		mimeColumn = prefs.getString("mode", emptyValue);
		tonnesValue = prefs.getString("tonnes", emptyValue);
		resourceType = prefs.getString("platform", emptyValue);
		chooserTitle = prefs.getString("gold", emptyValue);


		// librarian and paving are parsed as numbers, with runoff's value as the fallback. If none
		// of these holds digits, parseLong throws NumberFormatException and creation stops.
		baseValue = Long.parseLong(prefs.getString("librarian", runoffValue));
		pavingValue = Long.parseLong(prefs.getString("paving", runoffValue));
		// This is parsed from the same string as baseValue. It bounds the random draws below and
		// is passed as the compression quality in shareImage.
		librarianValue = Integer.parseInt(prefs.getString("librarian", runoffValue));


		try {
			getPackageManager().getPackageInfo(getPackageName(), 0);

		}
		catch (PackageManager.NameNotFoundException f) {
			f.printStackTrace();
		}

		getViewCount = 0;

		// Loads AdManager's stored settings before routeNext queries its daily show and click
		// counts.
		AdManager.loadSettings(this);

		// The draw falls in 1..librarianValue. nextInt throws IllegalArgumentException when
		// librarianValue is 0 or negative.
		randomSlot = new Random().nextInt(librarianValue) + 1;

		editor = prefs.edit();
		// Copies the chittaranjan value into mermaid. onResume compares mermaid with the detained
		// value.
		editor.putString("mermaid", installedKey);
		// surveyors counts launches across runs. held, trustee and locus are reset to 0 on each
		// launch.
		editor.putLong("surveyors", prefs.getLong("surveyors", 0) + 1);
		editor.putLong("held", 0);
		editor.putLong("trustee", 0);
		editor.putLong("locus", 0);

		// Each of the eight slot keys gets its own independent draw in 1..librarianValue, stored
		// under "fiberglass" followed by that slot's key.
		int slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotOne, slotValue);

		slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotTwo, slotValue);

		slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotThree, slotValue);

		slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotFour, slotValue);

		slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotFive, slotValue);

		slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotSix, slotValue);

		slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotSeven, slotValue);

		slotValue = new Random().nextInt(librarianValue) + 1;
		editor.putLong("fiberglass" + slotEight, slotValue);
		// lodging starts true on every launch, and routeNext may turn it off. frauen starts false,
		// and routeNext sets it when the config sheet matches.
		editor.putBoolean("lodging", true);

		editor.putBoolean("frauen", false);

		editor.putString("fade", prefs.getString("collapse", emptyValue));
		// apply() writes to disk asynchronously, but the in-memory prefs already hold the new
		// values. Fetching the same named file again returns the same shared instance.
		editor.apply();
		prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);

		// The gallery is built before the config check, so it is usable while the database round
		// trip is pending.
		setupViews();

		// Vamos ver se conseguimos contactar o PlayServices

		networkIsAvailable = isNetworkAvailable();

		Gson gson = new Gson();
		// Ir buscar o configDataString

		String configDataString = prefs.getString("hafiz", emptyValue);

		localConfig = new VersionedConfig();
		storedValue = 0l;

		// With no stored JSON, storedValue stays 0 and the next block writes the defaults.
		if (!configDataString.equals(emptyValue)) {
			localConfig.boycott = gson.fromJson(configDataString, AppConfig.class);
			storedValue = prefs.getLong("jignesh", 0);
			localConfig.religion = storedValue;

		}
		// Also covers stored JSON whose jignesh version is missing or 0: saveLocalConfig rewrites
		// the defaults, and storedValue becomes baseValue.
		if (storedValue == 0)  {
			saveLocalConfig();
			storedValue = baseValue;
		}
		// Equal versions route on. A remote 999 with a local version at or above baseValue also
		// routes on. Any other mismatch triggers a sync. When offline, or on any failure, the app
		// routes only if storedValue is at least baseValue; otherwise no next step is taken.
		if (networkIsAvailable) {
			try {

				if (isPlayServicesAvailable(this)) {

					// Aqui vamos usar o stored value

					remoteValue = null;
					// Vamos tambem tentar ligar à bd...

					firebaseDb = FirebaseDatabase.getInstance();
					configRef = firebaseDb.getReference(
							databasePath + (prefs.getString("security", emptyValue))).child("religion");

					loaded = false;

					// The node path is databasePath followed by the security pref, and the version
					// lives in its religion child.
					firebaseDb
							.getReference(databasePath + (prefs.getString("security", emptyValue)))
							.child("religion")
							.addListenerForSingleValueEvent(
									new ValueEventListener() {
										@Override
										public void onDataChange(DataSnapshot snapshot) {
											loaded = true;
											remoteValue = snapshot
													.getValue(Long.class);

											// A missing version node means the database holds no
											// config yet. createRemoteConfig writes the defaults
											// with version baseValue, and remoteValue is set to
											// match.
											if (remoteValue == null) {
												createRemoteConfig();
												remoteValue = baseValue;
											}
											// Both sides are boxed Longs, and equals compares
											// their values rather than their identity.
											if (remoteValue.equals(storedValue)) {

												// Podemos ir para a routeNext sem problemas.
												routeNext();

											} else {

												// Example: with baseValue 3 and a stored version of
												// 5, a remote version of 999 routes on without a
												// sync. A stored version of 2 would sync instead.
												if (((remoteValue == 999)) && (storedValue >= baseValue))
												{
													// Podemos ir para a routeNext sem problemas.
													routeNext();

												}
												else {
													// Se chegamos aqui a nossa config não e
													// compativel por isso sync
													syncRemoteConfig();
												}
											}

										}

										@Override
										public void onCancelled(
												DatabaseError databaseError) {
											// Cancellation keeps the local config. The error
											// message is shown only while frauen is true.
											loaded = true;

											// Algo falhou, fica na config local

											if (getSharedPreferences("energetic", Context.MODE_PRIVATE).getBoolean("frauen", false))
												Toast.makeText(WallpaperActivity.this, databaseError.getMessage(), Toast.LENGTH_LONG).show();

										if (storedValue >= baseValue)
											routeNext();

										}
									});
				}
				else {

					// Google Play services is missing or unusable, so the local config is kept
					// under the same version rule.
					if (getSharedPreferences("energetic", Context.MODE_PRIVATE).getBoolean("frauen",false))
						Toast.makeText(WallpaperActivity.this, "chemist", Toast.LENGTH_LONG).show();

					if (storedValue >= baseValue)
						routeNext();
				}

			}
			catch (Exception ex) {

				// Any exception thrown while setting up the database listener ends up here. It
				// shows a message only when frauen is set, then applies the local-version rule.
				if (getSharedPreferences("energetic", Context.MODE_PRIVATE).getBoolean("frauen",false))
					Toast.makeText(WallpaperActivity.this, ex.getMessage(), Toast.LENGTH_LONG).show();

				// Se chegamos aqui não conseguimos validar a resposta
				// Fica na config local
				if (storedValue >= baseValue)
					routeNext();

			}
		}
		else {
			// Não tem acesso à internet, por isso fica na config local
			if (storedValue >= baseValue)
				routeNext();
		}
	}

	/**
	 * The write permission comes first in the array, and onRequestPermissionsResult checks only
	 * the first result.
	 */
	private void requestStoragePermission() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
						Manifest.permission.READ_EXTERNAL_STORAGE,
						Manifest.permission.WRITE_EXTERNAL_STORAGE
				},
				PERMISSION_REQUEST_CODE);
	}

	String targetSheet;
	String sheetKey;
	/**
	 * Builds a default AppConfig from decoded prefs and overwrites the whole database node, not
	 * only its version, with that body and version baseValue. parseLong throws if any numeric pref
	 * is empty.
	 */
	private void createRemoteConfig() {
		newConfig = new AppConfig();
		newConfig.tourism = Long.parseLong(prefs.getString("tarachand", emptyValue));
		// Defaults to 0, so the other-apps screen opens only when a synced config sets dogs to 1.
		newConfig.dogs = 0;
		newConfig.counselor = Long.parseLong(prefs.getString("saline", emptyValue));
		newConfig.pembroke = Long.parseLong(prefs.getString("bracelet", emptyValue));
		newConfig.assumption = Long.parseLong(prefs.getString("asean", emptyValue));
		newConfig.marion = prefs.getString("enjoyed", emptyValue);
		newConfig.phenil = prefs.getString("wilcox", emptyValue);
		newConfig.multitude = prefs.getString("sampler", emptyValue);
		// sheetKey comes from the attorney pref. routeNext compares the stored sheet with
		// targetSheet.
		newConfig.sheet = sheetKey;
		newConfig.photoshop11 = emptyValue;
		newConfig.photoshop12 = emptyValue;
		newConfig.photoshop21 = emptyValue;
		newConfig.photoshop22 = emptyValue;
		newConfig.photoshop31 = emptyValue;
		newConfig.photoshop32 = emptyValue;
		newConfig.photoshop41 = emptyValue;
		newConfig.photoshop42 = emptyValue;
		// Wraps the body and its version number in the shape that syncRemoteConfig later reads
		// back as VersionedConfig.
		VersionedConfig remote = new VersionedConfig();
		remote.religion = baseValue;
		remote.boycott = newConfig;

		firebaseDb
				.getReference(
						(databasePath + prefs.getString("security", emptyValue))
				).setValue(remote);

	}

	/**
	 * Writes the same defaults that createRemoteConfig uses, as Gson JSON in hafiz with version
	 * baseValue in jignesh, so routeNext has a config to parse.
	 */
	private void saveLocalConfig() {
		Gson gson;
		// Aqui vamos salvar localmente os settings :-)

		newConfig = new AppConfig();
		newConfig.tourism = Long.parseLong(prefs.getString("tarachand", emptyValue));
		newConfig.dogs = 0;
		newConfig.counselor = Long.parseLong(prefs.getString("saline", emptyValue));
		newConfig.pembroke = Long.parseLong(prefs.getString("bracelet", emptyValue));
		newConfig.assumption = Long.parseLong(prefs.getString("asean", emptyValue));
		newConfig.marion = prefs.getString("enjoyed", emptyValue);
		newConfig.phenil = prefs.getString("wilcox", emptyValue);
		newConfig.multitude = prefs.getString("sampler", emptyValue);
		newConfig.sheet = sheetKey;
		newConfig.photoshop11 = emptyValue;
		newConfig.photoshop12 = emptyValue;
		newConfig.photoshop21 = emptyValue;
		newConfig.photoshop22 = emptyValue;
		newConfig.photoshop31 = emptyValue;
		newConfig.photoshop32 = emptyValue;
		newConfig.photoshop41 = emptyValue;
		newConfig.photoshop42 = emptyValue;

		gson = new Gson();
		String saveString = gson.toJson(newConfig);
		editor.putLong("jignesh", baseValue);
		editor.putString("hafiz", saveString);
		editor.apply();
		prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);
	}

	/**
	 * Reads the whole node as VersionedConfig, stores its body JSON in hafiz and its version in
	 * jignesh, then routes on. A null result ends the flow without routing.
	 */
	private void syncRemoteConfig() {
		// Ha novos valores na config remota por isso vamos ler
		// esses valores
		firebaseDb
				.getReference(databasePath + (prefs.getString("security", emptyValue)))
				.addListenerForSingleValueEvent(
						new ValueEventListener() {
							@Override
							public void onDataChange(DataSnapshot snapshot) {

								remoteConfig = null;
								remoteConfig = snapshot
										.getValue(VersionedConfig.class);

								if (remoteConfig != null) {

									// Vamos abrir a database dos preferences
									editor = prefs.edit();

									Gson gson = new Gson();
									String json = gson
											.toJson(remoteConfig.boycott);
									editor.putString("hafiz", json);
									editor.putLong("jignesh",
											remoteConfig.religion);
									editor.apply();

									prefs = WallpaperActivity.this.getSharedPreferences("energetic", Context.MODE_PRIVATE);


									// Agora o processo de continuacao
									routeNext();

								}
							}

							@Override
							public void onCancelled(DatabaseError firebaseError) {
								// A failed sync shows a message and does not route, so no ad or
								// next screen follows on this path.
								Toast.makeText(WallpaperActivity.this, "renders",  Toast.LENGTH_LONG).show();
							}
						});

	}

	/**
	 * Parses hafiz on every call. Gson returns null for an empty string, so hafiz must hold JSON
	 * before this runs.
	 */
	private void routeNext() {
		Gson gson = new Gson();
		config = gson.fromJson(prefs.getString("hafiz", emptyValue), AppConfig.class);

		// Example: with librarianValue 100 and tourism 30, draws of 31..100 turn lodging off,
		// which is 70 of the 100 values. lodging gates every ad below.
		if (randomSlot > config.tourism) {
			editor.putBoolean("lodging", false);
			editor.apply();

			prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);
		}
		// config.sheet must not be null here. frauen enables the message toasts in the database
		// and sync callbacks.
		if (config.sheet.equals(targetSheet)) {
			editor.putBoolean("frauen", true);
			editor.apply();

			prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);
		}



		// Escolher o ecra seguinte de acordo com a config

		if (config.dogs == 1) {
			// A dogs value of 1 opens the other screen instead of scheduling ads. This activity is
			// not finished and stays underneath.
			Intent i = new Intent(WallpaperActivity.this, bahaudeen.class);
			startActivity(i);

		} else {
			// Caso contrario correr o main application
			/* PHOTOSHOP 2.1 ANUNCIO DE INICIO DE PROGRAMA */

			if (config.photoshop21 == null) {
				// A missing placement string is replaced by an empty string before AdPlacement
				// parses it.
				config.photoshop21 = "";
			}

			AdPlacement startAdConfig = new AdPlacement(config.photoshop21);

			// The launch ad requires all of the following: today's show and click counts for
			// slotThree under their limits, luxury below 1, lodging true, and
			// AdManager.shouldShowAd agreeing. Only then is it loaded and shown with the
			// countdown.
			if ((AdManager.todayShowCount(this, slotThree) < startAdConfig.maxShowsPerDay)
					&& ((AdManager.todayClickCount(this, slotThree) < startAdConfig.maxClicksPerDay))) {
				if (prefs.getLong("luxury", 0) < 1) {

					if (prefs.getBoolean("lodging", false)) {
						if (AdManager.shouldShowAd(this, slotThree, startAdConfig.perDayDataThreshold, startAdConfig.everyNthClickSafe, startAdConfig.maxDailyDataThreshold))
							{
								AdManager.setNetwork(startAdConfig.networkName);
								AdManager.loadAndShow(startAdConfig.adUnitId, this,
										startAdConfig.countdownMillis, slotThree);
						}
					}
				}
			}

			/* PHOTOSHOP 2.2 ANUNCIO DE SAIDA E TEMPO DE USO DA APPLICACAO */

			if (config.photoshop22 == null) {
				config.photoshop22 = "";
			}

			AdPlacement exitAdConfig = new AdPlacement(config.photoshop22);

			if ((AdManager.todayShowCount(this, slotFour) < exitAdConfig.maxShowsPerDay)
					&& ((AdManager.todayClickCount(this, slotFour) < exitAdConfig.maxClicksPerDay))) {
				if (prefs.getLong("luxury", 0) < 1) {

					if (prefs.getBoolean("lodging", false)) {
						// The exit ad is only preloaded here. maybeShowAd shows it later, and
						// onResume may replace it.
						AdManager.setNetwork(exitAdConfig.networkName);
						AdManager.preload(exitAdConfig.adUnitId, this,
								slotFour);
					}
				}
			}
		}

	}

	/**
	 * Only the write permission is checked. The read permission requested alongside it is not
	 * consulted.
	 */
	public boolean hasStoragePermission() {
		return ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}



    /**
     * Hands the full raw image at the selected position to Context.setWallpaper. On IOException
     * the result is not set and no follow-up screen opens.
     */
    private void applyWallpaper(int currentItem) {

        try {

            // Hand off to system

            InputStream wallpaperStream = getResources().openRawResource(
                    rawList.get(currentItem));
            setWallpaper(wallpaperStream);
            wallpaperStream.close();

			setResult(RESULT_OK);

			// Records the apply in prefs and opens the follow-up screen.
			onWallpaperApplied();

        } catch (IOException e) {
            Log.e("becomes", e.getMessage());
        }

    }

	/**
	 * Drawn once per onCreate and compared with config.tourism in routeNext.
	 */
	private long randomSlot;
	String citedValue;
	VersionedConfig localConfig;

	/**
	 * Shows the preloaded exit ad for slotFour only when the daily limits, luxury, lodging and
	 * shouldShowAd all pass and a preload is ready. It never preloads, so it depends on routeNext
	 * or onResume having called preload first.
	 */
	private void maybeShowAd() {


		config = new Gson().fromJson(prefs.getString("hafiz", emptyValue), AppConfig.class);

		/* PHOTOSHOP 2.2 ANUNCIO DE SAIDA E TEMPO DE USO DA APPLICACAO */


		if (config.photoshop22 == null) {
			config.photoshop22 = "";
		}

		AdPlacement exitAdConfig = new AdPlacement(config.photoshop22);

		if ((AdManager.todayShowCount(this,
				slotFour) < exitAdConfig.maxShowsPerDay)
				&& ((AdManager.todayClickCount(this,
				slotFour) < exitAdConfig.maxClicksPerDay))) {
			if (prefs.getLong("luxury", 0) < 1) {

				if (prefs.getBoolean("lodging", false)) {

					if (AdManager.shouldShowAd(this,
							slotFour, exitAdConfig.perDayDataThreshold, exitAdConfig.everyNthClickSafe, exitAdConfig.maxDailyDataThreshold))
						if (AdManager.isPreloadReady(this))
						{
							AdManager.showPreloaded(this, exitAdConfig.countdownMillis,
								slotFour);

					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {

		// Each button acts on the gallery's selected position. On API 23 and later without write
		// permission, pendingAction records which action to resume after the grant.
		switch (v.getId()) {
		case R.id.estimate:
			applyWallpaper(gallery.getSelectedItemPosition());
			break;

		case R.id.taxes:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (hasStoragePermission()) {
					// onImageSaved runs only after a successful copy, because it reads
					// resourceName, which saveImageToDownloads sets.
					if (saveImageToDownloads(gallery.getSelectedItemPosition()))
						onImageSaved();
				} else {
					pendingAction = 1; // Set action to save image
					requestStoragePermission();
				}
			} else {
				if (saveImageToDownloads(gallery.getSelectedItemPosition()))
					onImageSaved();
			}
			break;


		case R.id.breakout:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				if (hasStoragePermission()) {
					shareImage(gallery.getSelectedItemPosition());
				} else {
					pendingAction = 2; // Set action to share image
					requestStoragePermission();
				}
			} else {
				shareImage(gallery.getSelectedItemPosition());
			}
			break;
		}
	}

	/**
	 * Decodes the raw image, re-encodes it as PNG in a cache subfolder, and offers it through a
	 * share chooser by way of FileProvider.
	 */
	private void shareImage(int shareThis) {
		Bitmap bitmap;

		InputStream imageStream = getResources().openRawResource(
				rawList.get(shareThis));
		bitmap = BitmapFactory.decodeStream(imageStream);

		try {
			imageStream.close();

			File path = new File(getCacheDir(), cacheFolder);

			path.mkdirs();

			// The write path concatenates the folder, pathPrefix and the name, while the shared
			// File below joins folder and name directly. The two match only when pathPrefix
			// supplies the path separator.
			FileOutputStream outStream = new FileOutputStream(path + pathPrefix
					+ mediaBase + fileStem + fileExt);
			// PNG is lossless, so Bitmap.compress ignores the quality argument for this format.
			bitmap.compress(Bitmap.CompressFormat.PNG, librarianValue, outStream);
			outStream.close();

		} catch (IOException e) {
			e.printStackTrace();
			// A failed write would share a missing or older image.
			return;
		}

		// The FileProvider exposes the cached image to the receiving app
		File imagePath = new File(getCacheDir(), cacheFolder);

		File newFile = new File(imagePath, mediaBase + fileStem + fileExt);

		// The authority must match a FileProvider declared for the app; otherwise getUriForFile
		// throws IllegalArgumentException.
		Uri contentUri = FileProvider.getUriForFile(this,
				"com.ixmevex.wallpaper", newFile);

		if (contentUri != null) {

			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// The flag lets the receiving app read the content URI without needing storage
			// permission.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.setDataAndType(contentUri, getContentResolver()
					.getType(contentUri));
			shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
			startActivity(Intent.createChooser(shareIntent, chooserTitle));

		}

	}

	/*
	 * Layouts and bitmaps
	 */

	@Override
	protected void onDestroy() {
		// Ads are torn down before the activity finishes destroying.
		AdManager.destroyAds(this);
		super.onDestroy();

		// An unfinished decode is cancelled so it does not deliver its bitmap to a destroyed
		// activity.
		if (loadTask != null
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
			loadTask = null;
		}

	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View v, int position,
							   long id) {

		if (loadTask != null
				&& (loadTask.getStatus() != AsyncTask.Status.FINISHED)) {
			// cancelDecoding sets the options cancel flag, so a stale decode that still finishes
			// is recycled in onPostExecute instead of shown.
			loadTask.cancelDecoding();

		}

		if (suppressLoad == false) {
			// Each selection starts a fresh task for its position. setCallbackDuringFling(false)
			// means selections arrive only once a fling settles.
			loadTask = (ImageLoadTask) new ImageLoadTask(this).execute(position);
		}

	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		// Do nothing.
	}

	@Override
	protected void onResume() {

		super.onResume();

		prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);

		resumeCount++;

        boolean analyzed;

        // analyzed starts out as whether the mermaid value written in onCreate equals the detained
        // value.
        if (prefs.getString("mermaid", emptyValue).equals(mermaidMatch))
            analyzed = true;
        else
            analyzed = false;

		// The first resume follows onCreate directly and changes nothing, because routeNext
		// already handled ads.
		if (resumeCount == 1) {
			// Is it the first resume??

		} else
		{
			// Not the first resume....

			if (resumeCount == 2) {
				// From the second resume on, analyzed is forced true regardless of the comparison,
				// so the exit ad is refreshed whenever the user returns.
				analyzed = true;
			}
			if (resumeCount > 2) {
				analyzed = true;
			}


			// This block relies on config having been parsed already by routeNext, getView or
			// maybeShowAd.
			if (analyzed) {


                /* PHOTOSHOP 2.2 ANUNCIO DE SAIDA E TEMPO DE USO DA APPLICACAO */


                if (config.photoshop22 == null) {
                    config.photoshop22 = "";
                }

                AdPlacement exitAdConfig = new AdPlacement(config.photoshop22);

                if ((AdManager.todayShowCount(this,
                        slotFour) < exitAdConfig.maxShowsPerDay)
                        && ((AdManager.todayClickCount(this,
                        slotFour) < exitAdConfig.maxClicksPerDay))) {
                    if (prefs.getLong("luxury", 0) < 1) {

                        if (prefs.getBoolean("lodging", false)) {


                            // Check the internet before showing anything.
                            if (AdManager.isPreloadReady(this)) {

                                // Internet.
                                // check if we should show


                                if (!AdManager.preloadPlacement
                                        .equals(slotFour)) {
                                    // Condition wasn't true before...

                                    AdManager.destroyAds(this);

                                    // A ready preload made for another placement is discarded
                                    // first, and a new one is requested for slotFour.
                                    AdManager.setNetwork(exitAdConfig.networkName);

                                    AdManager.preload(exitAdConfig.adUnitId, this,slotFour);

                                }

                            }
                            else {
                                // There's no internet. Show anyway.
                                AdManager.setNetwork(exitAdConfig.networkName);
                                // With no ready preload, one is requested for slotFour.
                                AdManager.preload(exitAdConfig.adUnitId, this,slotFour);
                            }
                        }
                    }
                }

            }

			if (!analyzed) {
				finish();
			}

		}

	}

    /**
     * held counts applies in this launch (reset in onCreate), and frost counts them across
     * launches. upgrade receives the roth value before the next screen opens.
     */
    public void onWallpaperApplied() {
		editor = prefs.edit();
		editor.putString("upgrade", prefs.getString("roth", emptyValue));
		editor.putLong("held", prefs.getLong("held", 0) + 1);
		editor.putLong("frost", prefs.getLong("frost", 0) + 1);

		editor.apply();
		prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);
		Intent i = new Intent(WallpaperActivity.this, mcguire.class);
		startActivity(i);
	}

	public void onImageSaved() {
		editor = prefs.edit();
		// upgrade gets a name assembled from prefs pieces and resourceName. trustee counts saves
		// in this launch, and fight counts them across launches.
		editor.putString(
				"upgrade",
				prefs.getString("epidemic", emptyValue)
						+ prefs.getString("children", emptyValue) + mediaPrefix
								+ resourceName + fileStem + fileSuffix);
		editor.putLong("trustee", prefs.getLong("trustee", 0) + 1);
		editor.putLong("fight", prefs.getLong("fight", 0) + 1);

		editor.apply();
		prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);
		Intent i = new Intent(WallpaperActivity.this, mcguire.class);
		startActivity(i);
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result, which is the write permission, decides whether the remembered
		// action is resumed.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

			if (pendingAction == 1) {
				// User had selected to download an image prior to granting permission
				// Complete the downloading process
				if (saveImageToDownloads(
						gallery.getSelectedItemPosition()))
					onImageSaved();
			}

			if (pendingAction == 2) {
				// User had selected to share an image prior to granting permission
				// Complete the sharing process
				shareImage(gallery.getSelectedItemPosition());

			}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Activity results go only to AdManager.
		AdManager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Decodes one full-size image off the UI thread and installs it in the preview. Each selection
	 * starts its own task, and the cancel flag in its options marks tasks that a newer selection
	 * has superseded.
	 */
	class ImageLoadTask extends AsyncTask<Integer, Void, Bitmap> {

		WallpaperActivity activity;
		BitmapFactory.Options options;

		ImageLoadTask(WallpaperActivity activity) {
			this.activity = activity;

			options = new BitmapFactory.Options();
			options.inDither = false; // Disable Dithering mode
			options.inPreferredConfig = Bitmap.Config.ARGB_8888; // Set default
			// decoding
			// Bitmap
			// Configuration

		}

		/**
		 * requestCancelDecode aborts a decode already in progress, and cancel(true) marks the task
		 * so isCancelled reports true.
		 */
		void cancelDecoding() {
			// Disable BitmapFactory from decoding the next incoming bitmap
			options.requestCancelDecode();
			this.cancel(true);

		}

		@Override
		protected Bitmap doInBackground(Integer... params) {

			Bitmap bitmap = null;
			// A task cancelled before it starts skips decoding altogether.
			if (isCancelled()) {
				return null;
			}

			try {

				bitmap = BitmapFactory.decodeResource(activity.getResources(),
						activity.rawList.get(params[0]), options);

			} catch (OutOfMemoryError o) {
				bitmap = null;

			}

			return bitmap;
		}

		/**
		 * Runs on the UI thread, so it can touch the preview and the activity's fields directly.
		 */
		protected void onPostExecute(Bitmap bitmap) {
			// Examine conditions that might cause us to not want to use this
			// bitmap
			if (bitmap == null) {
				return;
			}

			// This bitmap is for us: cancelled is false and this is the
			// latest selection
			if (!isCancelled() && !options.mCancel) {

				// The previous preview bitmap is recycled to release its memory before the new one
				// takes its place.
				if (activity.currentBitmap != null) {
					activity.currentBitmap.recycle();
				}

				activity.previewImageView.setImageBitmap(bitmap);

				activity.currentBitmap = bitmap;

				Drawable previewDrawable = activity.previewImageView
						.getDrawable();
				// Filtering and dithering smooth the scaled full-size image in the preview.
				previewDrawable.setFilterBitmap(true);
				previewDrawable.setDither(true);

				activity.previewImageView.postInvalidate();

				activity.loadTask = null;

			} else {
				// A bitmap that will not be shown is recycled right away.
				bitmap.recycle();
			}
		}

	}

	/*
	 * Downloads management
	 */

	private boolean saveImageToDownloads(int savethis) {

		// Copies the raw resource bytes unchanged into Downloads under a name built from prefs
		// pieces and resourceName. Returns false on an I/O failure.
		Bitmap bitmap;
		InputStream imageStream = getResources().openRawResource(
				rawList.get(savethis));
		bitmap = BitmapFactory.decodeStream(imageStream);

		// Indexes the string array by gallery position, which matches rawList only when every
		// array entry resolved to an id. onImageSaved also reads resourceName, so it must run
		// after this method.
		String[] sources = getResources().getStringArray(R.array.scared);

		// Indexes the string array by the gallery position. This matches rawList only when every
		// entry of the array resolved to an id. resourceName is also read by onImageSaved, so
		// onImageSaved must run after this method.
		this.resourceName = sources[savethis];

		// The file name joins the public Downloads directory, pathPrefix, the children pref,
		// mediaPrefix, the resource name, fileStem and fileSuffix.
		String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
				.getAbsolutePath() + pathPrefix + prefs.getString("children", emptyValue) + mediaPrefix
				+ resourceName + fileStem + fileSuffix;

		File downloadDestination = new File(fileName);

		// Get Resource ID
		int resID = getResources().getIdentifier(resourceName, resourceType, getPackageName());
		// The resource is looked up again by name. If the name does not resolve, openRawResource
		// throws Resources.NotFoundException, which this catch does not handle.
		InputStream source = getResources().openRawResource(resID);
		try {
			imageStream.close();
			copyStream(source,downloadDestination);

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Creates the parent folders, copies in 1 KB chunks until read returns no more bytes, closes
	 * both streams even on failure, then registers the file with MediaStore.
	 */
	public void copyStream(InputStream in, File dst) throws IOException {

		dst.getParentFile().mkdirs();
		dst.createNewFile();

		FileOutputStream out = new FileOutputStream(dst);
		byte[] buf = new byte[1024];
		int len;

		try {
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			in.close();
			out.close();
		}

		registerMedia(dst);
	}

	private void registerMedia(File destination) {

		// Add to the media
		ContentValues values = new ContentValues();

		// Column names and the MIME prefix come from prefs. The MIME type is mediaBase followed by
		// a wildcard subtype.
		values.put(mediaPrefix + pathColumn, destination.getAbsolutePath());
		values.put(mimeColumn, mediaBase + "/*");
		values.put(dateColumn, System.currentTimeMillis());
		// Inserting the row makes the saved file visible to gallery apps without a media scan.
		getContentResolver().insert(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	}

	/**
	 * Returns true when the directory already exists or mkdirs creates it. Returns false and logs
	 * when creation fails.
	 */
	public static boolean ensureDirectory(String fileName) {
		File dir = new File(fileName);

		boolean exists = dir.exists();
		if (!exists) {
			boolean mkdirs = dir.mkdirs();
			if (!mkdirs) {

				Log.e("stafford :: ", "seaside");

				return false;
			}
		}
		return true;
	}

	public boolean isPlayServicesAvailable(Context context) {
		GoogleApiAvailability apiAvailability = GoogleApiAvailability.getInstance();
		int resultCode = apiAvailability.isGooglePlayServicesAvailable(context);
		// Any result other than SUCCESS counts as unavailable, including cases where an update is
		// required.
		if (resultCode != ConnectionResult.SUCCESS) {

			return false;
		}
		return true;
	}

	// Reads the encoded raw resource and stores each quoted key/value pair in the preferences
	private String loadPreferencesFromRaw() {

		String preferencesData = "";
		InputStream inputStream;
		BufferedReader bufferedReader = null;

		try {
			// open the file for reading
			inputStream = getResources().openRawResource(R.raw.shop);

			bufferedReader = new BufferedReader(
					new InputStreamReader(inputStream));

			int size;
			// The buffer is sized from available() and filled by a single read call.
			size = inputStream.available();
			char[] buffer = new char[size];
			bufferedReader.read(buffer);
			bufferedReader.close();

			String data = new String(buffer);
			// The key is built at run time by xorHex from two string literals. xorDecode then
			// turns the hex text back into characters with that key.
			String key = xorHex("com.ixmevex.wallpapergoogle", "repapllaw.srepapllawxneohpi.moc");
			String result = xorDecode(data, key);

			// Vamos colocar isto em local storage

			editor = prefs.edit();

			// Each line is split on double quotes. A line such as "a" = "b" gives the pieces "",
			// a, " = ", b, so index 1 is the name and index 3 the value. Lines with fewer than
			// four pieces are skipped.
			String elements[] = result.split("\n");

			int curLine = 0;
			int totalElements = elements.length;

			final String QUOTE_CHAR = "\"";

			while (curLine < totalElements) {

				String line = elements[curLine];

				String pair[] = line.split(QUOTE_CHAR);

				if (pair.length > 3) {

					String prefName = pair[1];
					String prefValue = pair[3];

					editor.putString(prefName, prefValue);

				}

				curLine++;

			}

			// One apply commits every pair at once, after all lines are read.
			editor.apply();
			prefs = this.getSharedPreferences("energetic", Context.MODE_PRIVATE);


		} catch (IOException e) {
			// something has gone wrong
			Log.e("ContentValues", e.getMessage());
		} finally {
			// clean up the streams here
			if (bufferedReader != null)
				try {
					bufferedReader.close();

				} catch (IOException e) {

					Log.e("ContentValues", e.getMessage());
				}

		}

		// Always returns the empty string, because preferencesData is never reassigned. onCreate
		// ignores the result.
		return preferencesData;
	}

	private void setupViews() {
		getViewCount = 0;

		setContentView(R.layout.dildos);

		// Must run before the adapter is set, because getCount reads the size of drawableList.
		initResourceLists();

		setContentView(R.layout.dildos);

		gallery = findViewById(R.id.narrator);

		gallery.setAdapter(new ImageAdapter(this));

		gallery.setOnItemSelectedListener(this);
		// Without callbacks during a fling, each fling starts only one full-size decode, once the
		// gallery settles.
		gallery.setCallbackDuringFling(false);

		findViewById(R.id.estimate).setOnClickListener(this);
		findViewById(R.id.taxes).setOnClickListener(this);
		findViewById(R.id.breakout).setOnClickListener(this);

		// The preview view that ImageLoadTask fills.
		previewImageView = findViewById(R.id.kudoz);



	}

	// XOR-decodes a hex string with the repeated key
	private static String xorDecode(String data, String key) {
		// The key is doubled until it is at least half as long as the data. Each pair of hex
		// digits becomes one byte, XORed with the key character at half the index. Example: data
		// "41" with key "A" gives 0x41 ^ 0x41 = 0. An odd-length or non-hex input throws.
		StringBuilder sb = new StringBuilder();

		while (key.length() < data.length() / 2)
		{
			key += key;
		}

		for (int i = 0; i < data.length(); i += 2) {
			int decodeInt = Integer.parseInt(data.substring(i, i + 2), 16);
			sb.append(Character.toString((char) (decodeInt ^ (int) key
					.charAt(i / 2))));
		}

		return sb.toString();
	}

	// XORs the string with the repeated key and returns the result as hex
	private static String xorHex(String a, String key) {
		// XORs each character with the key character at the same index and appends two lowercase
		// hex digits, padding a single digit with a leading 0. Example: 'a' ^ 'b' = 0x03, written
		// as "03".
		String out = "";

		while (key.length() < a.length()) {
			key += key;
		}

		for (int i = 0; i < a.length(); i++) {
			int x = ((int) a.charAt(i) ^ (int) key.charAt(i));

			String hexString = Integer.toHexString(x);

			if (hexString.length() < 2) {
				hexString = new StringBuilder().append(0).append(hexString)
						.toString();
			}

			if (i == 0) {
				out = hexString;
			} else {
				out += hexString;
			}

		}
		return out;
	}

	private boolean isNetworkAvailable() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager
				.getActiveNetworkInfo();
		// Counts as online only when there is an active network and it is connected.
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/*
	 * Classes Object
	 */
	private class ImageAdapter extends BaseAdapter {

		/**
		 * Inflates the gallery item layout when there is no recycled view to reuse.
		 */
		private LayoutInflater mInflater;
		WallpaperActivity activity;

		ImageAdapter(WallpaperActivity activity) {
			this.activity = activity;
			mInflater = activity.getLayoutInflater();
		}

		public int getCount() {
			// The gallery length follows the thumbnails, while actions index rawList at the same
			// position.
			return activity.drawableList.size();
		}

		public Object getItem(int position) {
			// Items are identified by position alone. Callers look up resource ids in the
			// activity's lists.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Every call counts toward an ad. The first ad fires once getViewCount exceeds counselor
		 * by more than 5; later ones fire after more than pembroke calls. Example: counselor 10
		 * means the 16th call triggers maybeShowAd, then the counter restarts.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView picture;

			// vamos a esta posicao, ir buscar a config

			getViewCount++;

			Gson gson = new Gson();
			// The config is re-parsed from hafiz on every call, so a sync that lands mid-scroll
			// takes effect at once.
			config = gson
					.fromJson(prefs.getString("hafiz", emptyValue), AppConfig.class);

			if (config != null) {
				if (shownCount == 0) {
					if (getViewCount - 5 > config.counselor) {
						maybeShowAd();
						getViewCount = 0;
						shownCount++;
					}

				} else {
					if (getViewCount > config.pembroke) {
						maybeShowAd();
						getViewCount = 0;
						shownCount++;
					}
				}

			}

			// Recycled views are reused as they are, and only their image is replaced.
			if (convertView == null) {
				picture = (ImageView) mInflater
						.inflate(R.layout.vital, parent, false);

			} else {
				picture = (ImageView) convertView;
			}

			int currentResource = drawableList.get(position);

			picture.setImageResource(currentResource);

			Drawable demoDrawable = picture.getDrawable();

			// Dithering smooths thumbnails. A missing drawable is logged instead of failing.
			if (demoDrawable != null)
				demoDrawable.setDither(true);
			else
				Log.e("tortured", String.format("timely",
						currentResource, position));

			return picture;
		}

	}


	/**
	 * Assigned in setupViews. The click and permission handlers read its selected position.
	 */
	private Gallery gallery;
}
