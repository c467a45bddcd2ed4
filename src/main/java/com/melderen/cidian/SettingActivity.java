/*
 * Shows the settings screen, saving font size, font choice and day or night mode through MySPEdit,
 * and runs a one-item in-app purchase that removes ads. Billing is a chain of callbacks:
 * connection setup, then a SKU details query that stores its result in list, then a purchases
 * query whose results go through handlePurchase without dialogs. A later tap on the remove-ads row
 * launches the purchase flow, and its result arrives in onPurchasesUpdated. Any billing failure
 * sets mBillingClient to null, which goToBuy treats as unavailable. Every radio change saves the
 * preference and then sends a local broadcast so other screens can react.
 */
package com.melderen.cidian;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.android.gms.ads.AdView;
import com.melderen.cidian.db.MySPEdit;
import com.melderen.cidiancn.R;

import java.util.Arrays;
import java.util.List;

/**
 * Listens to its own radio groups, its clickable rows and billing purchase updates.
 */
public class SettingActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener, PurchasesUpdatedListener {
	private BillingClient mBillingClient;
	/**
	 * The only product id that is queried and the only one handlePurchase accepts; purchases with
	 * any other first SKU are ignored.
	 */
	private static final String ITEM_SKU_ADREMOVAL = "com.melderen";
	/**
	 * SKU details from the last successful query; goToBuy buys the first entry and refuses when
	 * this is null or empty.
	 */
	private List<SkuDetails> list;
	private MySPEdit mySPEdit;
	private LinearLayout wrapLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		mySPEdit = MySPEdit.getInstance(this);
		titleText = findViewById(R.id.titleText);
		titleText.setText(R.string.settings);
		titleText.setOnClickListener(this);
		findViewById(R.id.getMoreLayout).setOnClickListener(this);
		findViewById(R.id.connectUsLayout).setOnClickListener(this);
		findViewById(R.id.removeAdsLayout).setOnClickListener(this);
		
		// Listeners are attached before the initial setChecked calls, so restoring saved state
		// fires onCheckedChanged, which writes the same value back and sends the broadcast. A
		// stored size other than 20, 24 or 28 leaves no button checked.
		RadioGroup radioGroup = findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(this);
		if (mySPEdit.getFontSize() == 20) {
			((RadioButton)radioGroup.getChildAt(0)).setChecked(true);
		} else if (mySPEdit.getFontSize() == 24) {
			((RadioButton)radioGroup.getChildAt(1)).setChecked(true);
		} else if (mySPEdit.getFontSize() == 28) {
			((RadioButton)radioGroup.getChildAt(2)).setChecked(true);
		}
		
		RadioGroup fontRadioGroup = findViewById(R.id.fontRadioGroup);
		fontRadioGroup.setOnCheckedChangeListener(this);
		// Restoring the font button also passes through onCheckedChanged, but the choice matches
		// the stored flag, so isChanged ends false and MainActivity is not restarted.
		if (mySPEdit.isAppFont()) {
			((RadioButton)fontRadioGroup.getChildAt(0)).setChecked(true);
		} else {
			((RadioButton)fontRadioGroup.getChildAt(1)).setChecked(true);
		}
		
		RadioGroup modeRadioGroup = findViewById(R.id.modeRadioGroup);
		modeRadioGroup.setOnCheckedChangeListener(this);
		// This activity is the purchases listener, so results of launchBillingFlow come back to
		// onPurchasesUpdated.
		mBillingClient = BillingClient.newBuilder(this).setListener(this).enablePendingPurchases().build();
		
		mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (billingResult.getResponseCode() ==  BillingClient.BillingResponseCode.OK) {
                    checkBillingClien();
                } else {
					// Nulling the client makes goToBuy show the failure dialog instead of
					// launching a flow.
					mBillingClient = null;
					Log.e("ok", "billingResult.getResponseCode():" + billingResult.getResponseCode());
				}
            }

            @Override
            public void onBillingServiceDisconnected() {
				mBillingClient = null;
				Log.e("ok", "onBillingServiceDisconnected");
			}
        });
		
		// The banner is built only when the ad-free state is not stored, so mAdView may stay null
		// and every later hide checks for that.
		if (!MySPEdit.getInstance(this).getProState()) {
			FrameLayout adContainer = findViewById(R.id.ad_view_container);
			mAdView = new AdView(this);
			adContainer.addView(mAdView);
			loadBanner();
		}
		titleText = findViewById(R.id.titleText);
		// wrapLayout must be assigned before the mode button is checked below, because that check
		// triggers checkReadMode, which colours wrapLayout.
		wrapLayout = findViewById(R.id.wrapLayout1);
		if(mySPEdit.getIsDayMode()) {
			((RadioButton)modeRadioGroup.getChildAt(0)).setChecked(true);
		} else {
			((RadioButton)modeRadioGroup.getChildAt(1)).setChecked(true);
		}
	}
	
	/**
	 * Asks the store for owned one-time purchases, so the stored ad-free flag follows what the
	 * store reports. An empty answer clears the flag. Each returned purchase goes to
	 * handlePurchase with dialogs off, because this runs when the screen opens and not after a
	 * tap. A failed query only logs and leaves the flag as it was.
	 */
	private void checkPurchase() {
		mBillingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, new PurchasesResponseListener() {
			@Override
			public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
				if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    if (list == null || list.isEmpty()) {
                        mySPEdit.setProState(false);
                    } else {
                        for (Purchase purchase : list) {
                            Log.d("BillingClient", "Item purchased: " + purchase.getSkus().get(0));
                            handlePurchase(purchase, false);
                        }
                    }
                } else {
                    Log.d("BillingClient", "Error querying purchases: " + billingResult.getResponseCode());
                }
			}
		});
	}
	
	/**
	 * Runs after setup succeeds. It queries details for the single SKU and continues to
	 * checkPurchase only when the store returns at least one entry.
	 */
	private void checkBillingClien() {
		if (mBillingClient == null || ! mBillingClient.isReady()) {
			mBillingClient = null;
			Log.e("ok", "mBillingClient == null || !mBillingClient.isReady()");
			return;
		}
		SkuDetailsParams params = SkuDetailsParams.newBuilder()
			.setSkusList(Arrays.asList(ITEM_SKU_ADREMOVAL))
			.setType(BillingClient.SkuType.INAPP).build();
		mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
				@Override
				public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> list) {
					if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
						// With no details for the id, the ad-free flag is cleared and list stays
						// unset, so buying stays unavailable.
						if (list == null || list.isEmpty()) {
							mySPEdit.setProState(false);
						} else {
							SettingActivity.this.list = list;
							checkPurchase();
						}
					} else {
						mBillingClient = null;
						Log.e("ok", "billingResult.getResponseCode():" + billingResult.getResponseCode());
					}
				}
			}
		);
	}
	
	/**
	 * Receives the outcome of launchBillingFlow. OK results are handled with dialogs on.
	 * ITEM_ALREADY_OWNED grants the ad-free state at once without acknowledging. A cancel or any
	 * other code shows the failure dialog.
	 */
	@Override
	public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
		Log.e("ok", "billingResult.getResponseCode():" + billingResult.getResponseCode());
		if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            for(Purchase purchase : list){
				handlePurchase(purchase, true);
			}
		}
		else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
			Log.d("OK", "User Canceled" + billingResult.getResponseCode());
			showBuyFailDialog();
		}
		else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
			mySPEdit.setProState(true);
			if (mAdView != null) {
				mAdView.setVisibility(View.GONE);
			}
			showSureDialog(R.string.congratulation, R.string.already_buy);
		} else {
			showBuyFailDialog();
		}
		
	}

	/**
	 * Grants the ad-free state for the matching product, comparing only the purchase's first SKU.
	 * An unacknowledged purchase is acknowledged first, and the flag is set only after that
	 * succeeds. An already acknowledged purchase is granted at once. showDialog is true only for
	 * purchases the user started, so the check at screen start stays silent.
	 */
	private void handlePurchase(final Purchase purchase, final boolean showDialog) {
		if (ITEM_SKU_ADREMOVAL.equals(purchase.getSkus().get(0))) {
			if (!purchase.isAcknowledged()) {
				Log.e("ok", "還沒有確認");
				AcknowledgePurchaseParams acknowledgePurchaseParams =
					AcknowledgePurchaseParams.newBuilder()
					.setPurchaseToken(purchase.getPurchaseToken())
					.build();
				mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, new AcknowledgePurchaseResponseListener() {
						@Override
						public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
							if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
								mySPEdit.setProState(true);
								if (mAdView != null) {
									mAdView.setVisibility(View.GONE);
								}
								if (showDialog) {
									showSureDialog(R.string.congratulation, R.string.remove_ads_success);
								}
							} else {
								if (showDialog) {
									showBuyFailDialog();
								}
							}
						}
					});
			} else {
				Log.e("ok", "已購買且已確認");
				mySPEdit.setProState(true);
				if (mAdView != null) {
					mAdView.setVisibility(View.GONE);
				}
				if (showDialog) {
					showSureDialog(R.string.congratulation, R.string.remove_ads_success);
				}
			}
		}
	}
	
	/**
	 * Both guards fall back to the failure dialog: list is null until the SKU query succeeds, and
	 * the client is null after any setup or query error.
	 */
	private void goToBuy() {
		if (list == null || list.size() == 0) {
			showBuyFailDialog();
			return;
		}
		if (mBillingClient == null || ! mBillingClient.isReady()) {
			showBuyFailDialog();
			return;
		}
		BillingFlowParams flowParams = BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build();
		mBillingClient.launchBillingFlow(this, flowParams);
	}
	
	private void showSureDialog(int title, int msg) {
		// Skipped while the activity is finishing, since billing callbacks can arrive after the
		// user has left this screen.
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
			.setTitle(title)
			.setMessage(msg)
			.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface di, int idx){
					di.dismiss();
				}
			}).show();
	}

	/**
	 * Tells the three groups apart by group id and saves the choice. Every call ends with the
	 * local broadcast, including the calls made while onCreate restores state.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (group.getId() == R.id.modeRadioGroup) {
			if (checkedId == R.id.modeRadio1) {
				mySPEdit.setIsDayMode(true);
			} else if (checkedId == R.id.modeRadio2) {
				mySPEdit.setIsDayMode(false);
			}
			// Recolours this screen at once for the new mode.
			checkReadMode();
		} else 	if (group.getId() == R.id.radioGroup) {
			if (checkedId == R.id.radio1) {
				mySPEdit.setFontSize(20);
			} else if(checkedId == R.id.radio2) {
				mySPEdit.setFontSize(24);
			} else if(checkedId == R.id.radio3) {
				mySPEdit.setFontSize(28);
			}
		} else 	if (group.getId() == R.id.fontRadioGroup) {
			// Restart the main screen when the font setting actually changes
			boolean isChanged = mySPEdit.isAppFont();
			// isChanged starts as the stored flag. If the flag is true, fontRadio1 flips it to
			// false (no change) and fontRadio2 keeps it true (changed). If the flag is false,
			// fontRadio1 gives true and fontRadio2 keeps false.
			if (checkedId == R.id.fontRadio1) {
				isChanged = !isChanged;
				mySPEdit.setIsAppFont(true);
			} else 	if (checkedId == R.id.fontRadio2) {
				mySPEdit.setIsAppFont(false);
			} else {
				isChanged = false;
			}
			if (isChanged) {
				SharedPreferences prefs = getSharedPreferences("rate", Context.MODE_PRIVATE);
				int useCount = prefs.getInt("usecount", 0);
				// Lowers the stored usecount in the rate preferences by one before restarting; a
				// missing value is read as 0 and stored as -1.
				prefs.edit().putInt("usecount", useCount - 1).commit();
				Intent intent = new Intent(SettingActivity.this, MainActivity.class); 
				// CLEAR_TOP removes the activities above an existing MainActivity, this one
				// included, before bringing it forward.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		}
	
		// Sent for every group, so a receiver of this action cannot tell which setting changed.
		Intent intent=new Intent();
		intent.setAction("com.melderen.change.font.size");
		LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
	}
	
	@Override
	public void onClick(View view) {
		int id = view.getId();
		// The title text works as a back control and closes this screen.
		if (id == R.id.titleText) {
			finish();
		} else if (id == R.id.getMoreLayout) {
			goMarketForMeldeRen();
		} else if (id == R.id.connectUsLayout) {
			connectUs();
		} else if (id == R.id.removeAdsLayout) {
			goToBuy();
		}
	}
	
	private void connectUs() {
		try {
			// The message/rfc822 type limits the chooser to mail apps; any failure is caught below
			// and shown as a toast.
			Intent intent = new Intent(Intent.ACTION_SEND); 
			intent.setType("message/rfc822"); 
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "feedback@app.example" }); 
			intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.feedback, getString(R.string.app_name))); 
			startActivity(Intent.createChooser(intent, getString(R.string.select_email)));
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(SettingActivity.this, R.string.no_email, Toast.LENGTH_LONG).show();
		}
	}
	
	private void goMarketForMeldeRen() {
		try {
			// The market scheme needs a store app to resolve it; when none can, startActivity
			// throws and the catch shows a toast.
			Uri uri = Uri.parse("market://search?q=pub:Example Studio");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(SettingActivity.this, getString(R.string.toast_nomarket),
						   Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}
	
	private void showBuyFailDialog() {
		if (isFinishing()) {
			return;
		}
		new AlertDialog.Builder(this)
			.setTitle(R.string.buy_fail)
			.setMessage(R.string.buy_fail_msg)
			.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface di, int idx){
					di.dismiss();
				}
			}).show();
	}
	
	@Override
	protected void checkReadMode() {
		try {
			super.checkReadMode();
			if (MySPEdit.getInstance(this).getIsDayMode()) {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.title_bg));
				((TextView)findViewById(R.id.adjustLightText)).setTextColor(ContextCompat.getColor(this, R.color.black));
				((TextView)findViewById(R.id.fontSizeText)).setTextColor(ContextCompat.getColor(this, R.color.black));
				((TextView)findViewById(R.id.fontText)).setTextColor(ContextCompat.getColor(this, R.color.black));
				((TextView)findViewById(R.id.moreText)).setTextColor(ContextCompat.getColor(this, R.color.black));
				((TextView)findViewById(R.id.removeAdsText)).setTextColor(ContextCompat.getColor(this, R.color.black));
				((TextView)findViewById(R.id.connectUsText)).setTextColor(ContextCompat.getColor(this, R.color.black));
			} else {
				wrapLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_color_black));
				((TextView)findViewById(R.id.adjustLightText)).setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
				((TextView)findViewById(R.id.fontSizeText)).setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
				((TextView)findViewById(R.id.fontText)).setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
				((TextView)findViewById(R.id.moreText)).setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
				((TextView)findViewById(R.id.removeAdsText)).setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
				((TextView)findViewById(R.id.connectUsText)).setTextColor(ContextCompat.getColor(this, R.color.gray_text_color));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
