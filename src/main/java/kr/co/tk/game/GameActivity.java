/*
 * Hosts the game on Android: onCreate sets up analytics, push tokens, Facebook login and Google
 * Play in-app billing, and handleGameSpecificMessage then serves the requests the game posts as
 * Messages. Billing follows one path: initializeBillingClient builds the client,
 * connectToGooglePlay connects it and retries every five seconds on failure, and a successful
 * connection runs SyncItem to query owned purchases. InitIAP caches product details in
 * m_mapProductDetails, and checkGooglePlay needs that cache plus a user id from native code before
 * doBillingFlow launches checkout. Results come back through onPurchasesUpdated or
 * onPurchasesLoaded into handlePurchase, which consumes unacknowledged purchases and reports each
 * order to m_GLView.
 */
package kr.co.tk.game;

import support.ParamsBuilder;

import dispatch.DispatchRunnable;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import consume.ConsumeParams;

import com.android.billingclient.api.Purchase;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.internal.play_billing.zzbg;
import com.google.android.gms.internal.play_billing.zzbt;
import com.google.android.gms.internal.play_billing.zzie;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ImmutableList;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

import billingparams.BillingFlowParams;
import billingparams.PendingPurchasesParams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import billing.AlternateBillingClientImpl;
import billing.BillingClient;
import billing.BillingClientBuilder;
import billing.BillingClientImpl;
import billing.BillingClientStateListener;
import billing.BillingResult;
import billing.ConsumeResponseListener;
import billing.OneTimePurchaseOfferDetails;
import billing.ProductDetails;
import billing.ProductDetailsParams;
import billing.ProductDetailsResponseListener;
import billing.PurchasesResponseListener;
import billing.PurchasesUpdatedListener;
import billing.QueryProduct;
import billing.QueryProductDetailsParams;
import billing.QueryProductDetailsResult;
import billing.QueryPurchasesTask;
import billing.SubscriptionUpdateParams;

import callback.Result;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PurchasesUpdatedListener because initializeBillingClient passes this activity as the
 * listener, so every checkout result arrives in onPurchasesUpdated.
 */
public class GameActivity extends BaseGameActivity implements PurchasesUpdatedListener {

    /* -------------------------------------------------------------------------- */
    /* Field
    /* -------------------------------------------------------------------------- */
    public String TAG = "GameActivity";
    private FirebaseAnalytics mFirebaseAnalytics;
    private ActivityResultLauncher<Intent> facebookLoginLauncher;
    private CallbackManager callbackManager;
    private BillingClient mBillingClient;
    /**
     * Product details keyed by productId, filled only by a successful InitIAP query.
     * checkGooglePlay reads it before checkout and handlePurchase reads it for the price event, so
     * an id missing here blocks the purchase and skips that event.
     */
    private final HashMap<String, ProductDetails> m_mapProductDetails = new HashMap<>();
    /**
     * Set true only when onBillingSetupFinished gets code 0, and false on disconnect. InitIAP and
     * checkGooglePlay check this flag, while SyncItem and connectToGooglePlay check the client's
     * isReady instead.
     */
    private boolean isBillingClientConnected = false;
    /**
     * Written by the token tracker, by a login success and at the start of GetFacebookFriend, and
     * used as the token of the Graph requests.
     */
    private AccessToken accessToken;
    private AccessTokenTracker accessTokenTracker;
    /**
     * Consume results are only logged by onConsumeResult. Delivery to the game does not wait for
     * them.
     */
    private final ConsumeResponseListener consumeListener = this::onConsumeResult;

    static {
        // Runs once when the class is first loaded, so the native library is in place before
        // onCreate and before any native call made from this class.
        System.loadLibrary("BingoCity-New");
    }




    /* -------------------------------------------------------------------------- */
    /* Override
    /* -------------------------------------------------------------------------- */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads owned purchases each time the activity returns to the foreground, so purchases
        // finished outside the app reach handlePurchase; before the client is ready this does
        // nothing.
        SyncItem();
    }
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with startTracking in onCreate, so the tracker stops receiving token changes once
        // the activity is gone.
        accessTokenTracker.stopTracking();
    }

    @SuppressLint("MissingInflatedId")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        NotificationManager nm = (NotificationManager)getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted whenever the activity is created.
        nm.cancelAll();

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);

        //==========================================================================================
        // facebook
        //==========================================================================================
        callbackManager = CallbackManager.Factory.create();
        // Registered inside onCreate because result launchers must be registered before the
        // activity starts. Results are forwarded to callbackManager through
        // onFacebookActivityResult.
        facebookLoginLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onFacebookActivityResult // GameActivity에 있는 함수를 호출
        );

        // Login outcomes that callbackManager receives are routed to FacebookLoginCallback.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookLoginCallback());

        // 액세스 토큰 추적기 생성
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            public void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                // Keeps the field in step with the SDK, including null after a logout.
                accessToken = currentAccessToken;
            }
        };

        // 액세스 토큰 추적 시작
        accessTokenTracker.startTracking();

        //==========================================================================================
        // fcm
        //==========================================================================================
        if( getIntent().getBooleanExtra("fcm", false)) fetchFCMToken();

        //==========================================================================================
        // IAP
        //==========================================================================================
        initializeBillingClient();

    }

    /**
     * Builds the billing client once and starts connecting. The early return stops a second call
     * from replacing a client that is already connecting or connected.
     */
    private void initializeBillingClient() {
        if (mBillingClient != null) return; // 이미 초기화되었다면 중복 실행 방지

        PendingPurchasesParams s_poPendingId = new PendingPurchasesParams();
        BillingClientBuilder mBuilder = new BillingClientBuilder(this);
        mBuilder.listener = this;
        mBuilder.pendingPurchasesParams = s_poPendingId;

        if (mBuilder.listener == null) {
            throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
        } else if (mBuilder.pendingPurchasesParams == null) {
            throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
        } else {
            if (mBuilder.listener != null) {
                // The builder's useAlternateImplementation flag picks the implementation. Both
                // receive this activity as the purchases listener.
                mBillingClient = mBuilder.useAlternateImplementation() ? new AlternateBillingClientImpl(mBuilder.pendingPurchasesParams, GameActivity.this, mBuilder.listener, mBuilder) : new BillingClientImpl(mBuilder.pendingPurchasesParams, GameActivity.this, mBuilder.listener, mBuilder);

            } else {
                mBillingClient = mBuilder.useAlternateImplementation() ? new AlternateBillingClientImpl(mBuilder.pendingPurchasesParams, GameActivity.this, mBuilder) : new BillingClientImpl(mBuilder.pendingPurchasesParams, GameActivity.this, mBuilder);
            }
        }

        // Connection starts right after construction; products and purchases cannot be queried
        // until onBillingSetupFinished reports success.
        connectToGooglePlay();
    }

    private void connectToGooglePlay() {
        // Returns when there is no client or it is already ready, so retries and the calls from
        // InitIAP, checkGooglePlay and handleBillingUpdates do not open a second connection.
        if (mBillingClient == null || ((BillingClientImpl) mBillingClient).isReady()) return; // 중복 실행 방지

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
                // Code 0 counts as success. Any other code schedules another attempt in five
                // seconds, and the retries have no limit.
                if (billingResult.responseCode == 0) {
                    // Ready to query products and purchases.
                    isBillingClientConnected = true;
                    Log.d(TAG, "✅ BillingClient connection successful.");
                    // Syncs owned purchases as soon as the connection is usable, so purchases left
                    // unprocessed are handled right after startup.
                    SyncItem();
                } else {
                    Log.e(TAG, "❌ BillingClient connection failure: " + billingResult.debugMessage);
                    retryConnection();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Try to restart the connection to the billing service.
                isBillingClientConnected = false;
                Log.w(TAG, "⚠️ BillingClient connection lost. Retrying...");
                retryConnection();
            }
        });
    }

    private void retryConnection() {
        // Posts to the main looper, so the retry runs on the UI thread 5000 ms later. If the
        // client became ready in the meantime, connectToGooglePlay's own guard drops the retry.
        new Handler(Looper.getMainLooper()).postDelayed(() -> connectToGooglePlay(), 5000L);
    }

    @Override
    public String getAssetPath() throws IOException {

        // Returns the canonical path of the app's private files directory. An IOException from
        // getCanonicalPath passes to the caller.
        return getApplicationContext().getFilesDir().getCanonicalPath();
    }
    @Override
    public int GetTelType() {

        return Define.TEL_GOOGLE;
    }


    @Override
    public void handleScreenConfigurationChange(@NonNull Configuration newConfig) {
        // Restarts the app instead of adapting to the new screen: EntryActivity is started in a
        // new task that clears the old one, then this process ends.
        Log.e( TAG, "handleScreenConfigurationChange "+newConfig.screenHeightDp);

        Intent intent=new Intent(getApplicationContext(), EntryActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);

        // Ending the process right after startActivity means the entry screen starts the game from
        // scratch rather than resizing the running one.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(1);
    }

    @Override
    public void handleGameSpecificMessage(Message msg) {
        // Dispatches on msg.what. The meaning of obj, arg1 and arg2 differs per case, and the
        // ITEMSHOP, INITIAP, AD_TAPJOY, FACEBOOK_REQUEST_POST, FB_INVITE and SET_FIREBASE_USERID
        // cases cast obj to String. Unknown codes are ignored.
        switch(msg.what){
            case Define.FACEBOOK_LOGIN:
                facebookLogin( msg.arg1);
                break;
            case Define.FACEBOOK_LOGOUT:
                facebookLogout();
                break;
            case Define.ITEMSYNC:
                SyncItem();
                break;
            case Define.ITEMSHOP:
                checkGooglePlay( (String)msg.obj);
                break;
            case Define.INITIAP:
                InitIAP( (String)msg.obj);
                break;
            case Define.AD_TAPJOY:
                RunTapjoy( (String)msg.obj, msg.arg1, msg.arg2);
                break;
            case Define.FACEBOOK_REQUEST_POST:
                FbPost( (String)msg.obj);
                break;
            case Define.FB_INVITE:
                FbInvite( (String)msg.obj);
                break;
            case Define.FACEBOOK_REQUEST_FRIEND:
                GetFacebookFriend( msg.arg1);
                break;
            case Define.SET_FIREBASE_USERID:
                SetFirebaseUserId( (String)msg.obj, msg.arg1);
                break;
        }

    }

    /* -------------------------------------------------------------------------- */
    /* Private
    /* -------------------------------------------------------------------------- */
    private void facebookLogin( int nType) {
        // nType 3 starts Facebook login with profile and friends permissions, and its outcome
        // reaches FacebookLoginCallback. nType 5 logs a guest login event and signs in at once,
        // using the device's ANDROID_ID as the user id. Other values do nothing.
        if (nType == 3) {
            LoginManager.getInstance().logInWithReadPermissions(this, callbackManager, Arrays.asList("public_profile", "user_friends"));
        } else if (nType == 5) {
            Bundle parameters = new Bundle();
            parameters.putString("platform", "AOS");
            parameters.putString("login_Type", "guest");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, parameters);
            @SuppressLint("HardwareIds") String sAndroidId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            // Guest login passes type 5 to onSnsLogin, while the Facebook path in onProfileFetched
            // passes 3.
            m_GLView.onSnsLogin( sAndroidId, "guest", "", 1, 5);

        }

    }

    private void facebookLogout() {
        LoginManager.getInstance().logOut();
    }

    /**
     * Hands the FCM token to the game only when the task succeeds; a failed fetch is dropped
     * without a retry.
     */
    private void fetchFCMToken() {
        FirebaseMessaging.getInstance().getToken()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(@NonNull Task<String> task) {
                        if (task.isSuccessful()) {
                            m_GLView.onFcmid( task.getResult());
                        }
                    }
                });
    }

    /**
     * nLaunch 1 requests /me/friends and reports with type 1; any other value requests
     * /me/invitable_friends and reports with type 0. Both ask for id, name and picture and run
     * asynchronously, so SnsFriend is called later, and only when the response has a JSON body.
     */
    private void GetFacebookFriend( int nLaunch){
        GraphRequest.Callback graphCallbackInvitable = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject jsonObject = response.getJSONObject();
                if (jsonObject != null) {
                    SnsFriend(jsonObject.toString(), 0);
                }
            }
        };

        // Reads the SDK's current token at call time instead of relying on the tracked field.
        accessToken = AccessToken.getCurrentAccessToken();

        if( 1 == nLaunch) {
            GraphRequest.Callback graphCallbackRegist = new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    JSONObject jsonObject = response.getJSONObject();
                    if (jsonObject != null) {
                        SnsFriend(jsonObject.toString(), 1);
                    }
                }
            };

            GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, "/me/friends", graphCallbackRegist);

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }
        else{
            GraphRequest request = GraphRequest.newGraphPathRequest(accessToken, "/me/invitable_friends", graphCallbackInvitable);

            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name,picture");
            request.setParameters(parameters);
            request.executeAsync();
        }


    }

    public void RunTapjoy( String sName, int nCount, int nId) {

    }

    private void FbPost( String sHash){

    }

    private void FbInvite( String sResult){

    }

    private void SnsFriend(String sResult, int nType){

    }

    /**
     * An empty uid does nothing. Otherwise the Firebase user id is set and a login event is
     * logged, with the method chosen by nType: 3 gives Facebook, 4 gives TK, 10 gives Apple, and
     * anything else gives guest.
     */
    private void SetFirebaseUserId( String sUid, int nType){
        if( !sUid.isEmpty()){
            mFirebaseAnalytics.setUserId(sUid);
            String method = "guest";
            if( nType == 3) method = "Facebook";
            else if( nType == 4) method = "TK";
            else if( nType == 10) method = "Apple";
            Bundle parameters = new Bundle();
            parameters.putString("method", method);
            parameters.putString("platform", "AOS");
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, parameters);
        }
    }

    /**
     * Consumes a purchase that is not yet acknowledged, reports the order to the game, then logs a
     * purchase event. Consumption runs asynchronously and its outcome only reaches
     * onConsumeResult, so the game is told of the order whether or not consumption succeeds.
     */
    private void handlePurchase( Purchase purchase){
        // Purchase retrieved from BillingClient#queryPurchasesAsync or your PurchasesUpdatedListener.
        boolean bAcknowledged = purchase.c.optBoolean("acknowledged", true);
        JSONObject purchaseJson = purchase.c;
        if (!bAcknowledged) {
            // 아직 확인되지 않은 구매는 소비 처리
            String sPurchaseToken = purchaseJson
                    .optString("token", purchaseJson.optString("purchaseToken"));
            if (sPurchaseToken == null) {
                throw new IllegalArgumentException("Purchase token must be set");
            }
            ConsumeParams consumeParams =
                    new ConsumeParams();
            consumeParams.purchaseToken = sPurchaseToken;
            // consumeListener is a single method reference, so every consumption result lands in
            // onConsumeResult.
            mBillingClient.consumeAsync(consumeParams, consumeListener);
        }

        //==========================================================================================

        String orderId = purchaseJson.optString("orderId");
        if (TextUtils.isEmpty(orderId)) {
            orderId = null;
        }
        if (TextUtils.isEmpty(orderId)) {
            // Without an orderId a random UUID takes its place, so the string sent to the game
            // always starts with a non-empty id. That id is new each time the same purchase is
            // handled.
            orderId = UUID.randomUUID().toString();
        }

        // The purchase is dropped here, before the game hears of it, when purchase.a() returns an
        // empty list; otherwise its first element becomes sItemId.
        if (purchase.a().isEmpty())
            return;

        String sItemId = (String) purchase.a().get(0);

        // The four values are joined with '|' in a fixed order, e.g. orderId|itemId|…|…, and
        // onItemResult receives the whole string with type 1.
        String sOrderId = orderId +
                "|" + sItemId +
                "|" + purchase.a +
                "|" +
                purchase.b; // 주문ID + 아이템ID + 영수증 + 결제시그니처
        // The game learns of the purchase here, before the analytics checks below and whatever
        // their outcome.
        if (m_GLView != null) m_GLView.onItemResult(sOrderId, 1);

        // 파이어베이스 애널리틱스 이벤트
        if (purchase.a().isEmpty()) return; // 구매 품목이 없음
        // The event needs details cached by InitIAP. If InitIAP never ran, or its answer lacked
        // this id, no event is logged.
        ProductDetails detail = m_mapProductDetails.get(sItemId);
        if (detail == null) return; //  - Google Play가 디테일 목록을 반환하지 않음
        OneTimePurchaseOfferDetails offerDetails = detail.getOneTimePurchaseOfferDetails();
        if (offerDetails == null) return;
        // Converts micros to currency units: 1990000 micros gives 1.99.
        double dPrice = offerDetails.priceAmountMicros / 1000000.0;
        String sCurrency = offerDetails.priceCurrencyCode;
        // The purchase event is logged only when the native side returns 0.
        if(0 == BaseGameView.nativeGetPurchase()){
            Bundle params = new Bundle();
            params.putString(FirebaseAnalytics.Param.ITEM_ID, sItemId);
            params.putDouble(FirebaseAnalytics.Param.VALUE, dPrice);
            params.putString(FirebaseAnalytics.Param.CURRENCY, sCurrency);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        }
    }

    /**
     * Splits a '|'-separated id list, drops empty pieces and queries the rest as one-time
     * ("inapp") products. For example "gem_1||gem_2|" queries gem_1 and gem_2. Without a billing
     * connection it only starts connecting and returns; a later successful connection runs
     * SyncItem, not this query.
     */
    public void InitIAP(String sProductIds) {
        if (!isBillingClientConnected) {
            Log.w(TAG, "BillingClient is not connected. Querying products will be tried again after connection.");
            connectToGooglePlay();
            return;
        }

        String delimiterPattern = "\\|";
        String[] result = sProductIds.split(delimiterPattern);

        ArrayList<String> arr = new ArrayList<>();
        for (String value : result) {
            if (!TextUtils.isEmpty(value)) {
                arr.add(value);
            }
        }

        int nLength = arr.size();
        // Input made only of separators leaves the list empty, and nothing is queried.
        if (nLength <= 0) {
            return;
        }
        // 상품 정보 등록
        String productType = "inapp";

        List<QueryProduct> productList = new ArrayList<>();
        for (String SKU : arr) {
            ParamsBuilder productBuilder = new ParamsBuilder();
            productBuilder.first = SKU;
            productBuilder.second = productType;
            if (SKU == null) {
                throw new IllegalArgumentException("Product id must be provided.");
            }
            productList.add(new QueryProduct(productBuilder));
        }

        QueryProductDetailsParams paramsBuilder = new QueryProductDetailsParams();
        if (productList.isEmpty()) {
            throw new IllegalArgumentException("Product list cannot be empty.");
        }
        // Every product built above has type "inapp", so the set holds one entry and the same-type
        // check passes.
        HashSet<Object> productTypes = new HashSet<>();
        for (QueryProduct product : productList) {
            if (!"play_pass_subs".equals(product.productType)) {
                productTypes.add(product.productType);
            }
        }
        if (productTypes.size() > 1) {
            throw new IllegalArgumentException("All products should be of the same product type.");
        }
        // The assignment inside the condition fills paramsBuilder.productList, which is then
        // copied into the query parameters.
        if ((paramsBuilder.productList = zzbt.zzj(productList)) == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }

        // 상품 쿼리
        QueryProductDetailsParams queryProductDetailsParams = new QueryProductDetailsParams();
        queryProductDetailsParams.productList = paramsBuilder.productList;

        mBillingClient.queryProductDetailsAsync(queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(@NonNull BillingResult billingResult, @NonNull QueryProductDetailsResult productDetailsQueryResult) {
                        if (billingResult.responseCode == 0 && productDetailsQueryResult.productDetailsList != null) {
                            Log.d(TAG, "✅ Product details query successful: " + productDetailsQueryResult.productDetailsList.size() + " items found.");
                            // The map is cleared only on success. A failed query keeps the
                            // previous details, while a successful one drops ids absent from the
                            // answer.
                            m_mapProductDetails.clear();
                            for (ProductDetails details : (List<ProductDetails>) productDetailsQueryResult.productDetailsList) {
                                // Keyed by productId, the same key checkGooglePlay and
                                // handlePurchase look up.
                                m_mapProductDetails.put(details.productId, details);
                            }
                        } else {
                            Log.e(TAG, "❌ Product details query failed: " + billingResult.debugMessage);
                        }
                    }
                });

    }

    /**
     * Starts checkout for one product. The id is cut at the first '^', so "gem_1^5" buys gem_1.
     * Checkout needs a cached ProductDetails and a non-empty user id from native code; otherwise
     * the shop dialog is hidden. Without a billing connection the user sees a toast and a
     * reconnect starts, but the purchase is not retried.
     */
    public void checkGooglePlay(String sProductId) {

        if (!isBillingClientConnected) {
            Toast.makeText( this, "Could not connect to the billing server. Please try again shortly.", Toast.LENGTH_LONG).show();
            connectToGooglePlay();
            return;
        }

        sProductId = sProductId.split("\\^")[0];

        String sUserId = null;
        // The user id is read only when m_GLView exists, and it becomes the accountId of the
        // billing flow.
        if(m_GLView != null) sUserId = BaseGameView.nativeGetUserId();

        // 아이템 아이디로 ProductDetails 검색
        ProductDetails productDetails = m_mapProductDetails.get(sProductId);
        if(productDetails != null && !TextUtils.isEmpty(sUserId)) {
            doBillingFlow( productDetails, sUserId);
        } else {
            Log.e(TAG, "Purchase flow failed: User ID or ProductDetails not found.");
            if (m_GLView != null) m_GLView.onItemDialogHide();
        }
    }

    /**
     * Builds billing flow parameters for a single product, with its one-time offer token and the
     * user id as account id, then launches checkout; the result arrives in onPurchasesUpdated.
     */
    private void doBillingFlow(ProductDetails productDetails, String sUserId) {
        // Marked active before launching; onPurchasesUpdated sets it back to false for every
        // result code.
        setPurchaseFlowActive(true);

        // 결제 창에 넘길 상품 파라미터 구성
        ParamsBuilder productParamsBuilder = new ParamsBuilder();
        productParamsBuilder.first = productDetails;
        // The offer token is set only when the product has one-time offer details whose token is
        // not null.
        if (productDetails.getOneTimePurchaseOfferDetails() != null) {
            String sOfferToken = productDetails.getOneTimePurchaseOfferDetails().offerToken;
            if (sOfferToken != null) {
                productParamsBuilder.second = sOfferToken;
            }
        }
        zzbg.zzc((ProductDetails) productParamsBuilder.first, "ProductDetails is required for constructing ProductDetailsParams.");
        ImmutableList productParams = ImmutableList.of(new ProductDetailsParams(productParamsBuilder));
        ArrayList arrayList = new ArrayList((Collection)productParams);
        boolean hasProducts = !arrayList.isEmpty();
        if (!hasProducts) {
            throw new IllegalArgumentException("Details of the products must be provided.");
        }
        else{
            Iterator iterator = arrayList.iterator();

            while(iterator.hasNext()) {
                ProductDetailsParams productParam = (ProductDetailsParams)iterator.next();
                if (productParam == null) {
                    throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                }
            }
        }

        BillingFlowParams m_paramsBuilder = new BillingFlowParams();
        // True when the first product's package name is not empty.
        m_paramsBuilder.packageNameSet = hasProducts && !((ProductDetailsParams)arrayList.get(0)).productDetails.getPackageName().isEmpty();
        m_paramsBuilder.accountId = sUserId;
        m_paramsBuilder.profileId = null;
        // All three inputs are null, so each isEmpty returns true, paramsValid stays true and no
        // exception is thrown below.
        boolean noOldToken = TextUtils.isEmpty(null);
        boolean paramsValid = TextUtils.isEmpty(null);
        boolean noExternalId = TextUtils.isEmpty(null);
        if (!noOldToken || !paramsValid ) {
            if (noExternalId) {
                paramsValid = true;
            } else {
                paramsValid = false;
            }
        }

        if (!paramsValid) {
            throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
        }
        BillingFlowParams paramsBuilder = m_paramsBuilder;
        // No earlier purchase is being replaced: the old token and original external id are null
        // and the mode is 0.
        SubscriptionUpdateParams obuilder = new SubscriptionUpdateParams();
        obuilder.oldPurchaseToken = null;
        obuilder.replacementMode = 0;
        obuilder.originalExternalTransactionId = null;
        paramsBuilder.subscriptionUpdateParams = obuilder;
        paramsBuilder.skuDetailsList = new ArrayList();
        paramsBuilder.offerPersonalized = false;
        paramsBuilder.productDetailsParamsList = zzbt.zzj(arrayList);
        // m_paramsBuilder and paramsBuilder are the same object, so every setting made above is
        // included in the launch.
        mBillingClient.launchBillingFlow( this, m_paramsBuilder);
    }

    /**
     * Handles the outcome of a checkout. On code 0 with purchases, each purchase either goes to
     * handlePurchase or, in state 4, is announced to the user and left for a later sync. Code 7
     * resyncs owned purchases so they are delivered, and every other code hides the shop dialog.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {

        setPurchaseFlowActive(false);
        int nResultCode = billingResult.responseCode;
        if (nResultCode == 0 && purchases != null) {  // 결제 성공
            for( Purchase purchase: purchases){
                JSONObject purchaseJson = purchase.c;
                // A missing state reads as 1, so such a purchase is handled as completed.
                int purchaseState = purchaseJson.optInt("purchaseState", 1);
                if( purchaseState != 4) {
                    handlePurchase( purchase);
                }
                else if( purchaseState == 4){ // 결제 대기 중
                    Toast.makeText( this, "Payment initiated. Your item will be delivered after completing the payment.", Toast.LENGTH_LONG).show();
                    if(m_GLView != null) { m_GLView.onItemDialogHide();}
                }
            }
        } else if (nResultCode == 7) { // 이미 보유한 상품
            SyncItem();
        } else if (nResultCode == 1) { // 결제 실패 (사용자 취소)
            if(m_GLView != null) { m_GLView.onItemDialogHide();}
        } else { // Handle any other error codes.
            if(m_GLView != null) { m_GLView.onItemDialogHide();}
        }
    }


    /**
     * Queries owned purchases only when the client is ready; otherwise it returns, and the next
     * onResume or connection success runs it again. The query is submitted with a 30000 ms limit,
     * the UI handler and the client's executor. If submitWithTimeout returns null, the listener is
     * called at once with the connection state result and zzbt.zzk(), so onPurchasesLoaded still
     * runs.
     */
    public void SyncItem() {
        if (mBillingClient != null && ((BillingClientImpl) mBillingClient).isReady()) {
            // 보유 중인 구매 내역을 비동기로 조회 (30초 제한)
            BillingClientImpl client = (BillingClientImpl) mBillingClient;
            PurchasesResponseListener purchasesListener = this::onPurchasesLoaded;
            if (BillingClientImpl.submitWithTimeout(new QueryPurchasesTask(client, purchasesListener), 30000L,
                    new DispatchRunnable(6, client, purchasesListener), client.getUiHandler(), client.getExecutor()) == null) {
                BillingResult billingResult = client.getConnectionStateResult();
                client.logBillingResult(9, zzie.MISSING_RESULT_FROM_EXECUTE_ASYNC, billingResult);
                purchasesListener.onQueryPurchasesResponse(billingResult, zzbt.zzk());
            }
        }
    }

    /**
     * A failed consumption is logged here and not retried.
     */
    private void onConsumeResult(BillingResult billingResult, String outToken){
        if(billingResult.responseCode == 0){
            Log.d(TAG, "✅ Product consumed successfully. Token: " + outToken);
        } else{
            Log.e( TAG, "❌ Product consumption failed: " + billingResult.debugMessage);
        }
    }

    private void onFacebookActivityResult( ActivityResult result){
        Intent intent = result.getData();
        // Uses the SDK's callback request code offset as the request code, so callbackManager
        // treats this result as the login result and calls FacebookLoginCallback.
        callbackManager.onActivityResult( FacebookSdk.getCallbackRequestCodeOffset(), result.getResultCode(), intent);
    }

    /**
     * Passes each owned purchase outside state 4 to handlePurchase; a failed query or a null list
     * does nothing. Every purchase returned is reported to the game on each sync, not only new
     * ones.
     */
    private void onPurchasesLoaded( BillingResult billingResult, List list){
        if( billingResult.responseCode == 0){
            if (list != null) {
                for( Object o: list){
                    Purchase p = (Purchase) o;
                    JSONObject purchaseJson = p.c;
                    int purchaseState = purchaseJson.optInt("purchaseState", 1);
                    if( purchaseState != 4)
                        handlePurchase( p);
                }
            }
        }
    }



    /**
     * The Facebook login callback. handleGraphResponse is the static form of its profile callback.
     */
    class FacebookLoginCallback implements FacebookCallback<LoginResult> {
        /**
         * Stores the new token and asks the Graph API for the user's id and name; onProfileFetched
         * completes the login asynchronously.
         */
        @Override
        public void onSuccess(LoginResult loginResult) {
            accessToken = loginResult.getAccessToken();

            GraphRequest request = GraphRequest.newMeRequest(
                    accessToken,
                    this::onProfileFetched
            );
            Bundle parameters = new Bundle();
            parameters.putString("fields", "id,name");
            request.setParameters(parameters);
            request.executeAsync();
        }

        @Override
        public void onCancel() {
            // Logs out of the SDK and tells native code the login has ended.
            facebookLogout();
            BaseGameView.nativeLogoutResult();
        }

        @Override
        public void onError( FacebookException exception) {
            // Errors end the same way as a cancel.
            facebookLogout();
            BaseGameView.nativeLogoutResult();
        }

        // The profile is read from the response, not from the first parameter.
        private void onProfileFetched(JSONObject object, GraphResponse response) {
            try {
                JSONObject jsonObject = response.getJSONObject();    //프로필 그래프 요청(graph request) 객체에 대해 getJSONObject 메서드를 호출하면 사용자의 프로필 정보를 가져올 수 있음
                // No body means the profile request failed, so native code gets a logout result
                // instead of onSnsLogin.
                if (jsonObject == null) {
                    BaseGameView.nativeLogoutResult();
                    return;
                }
                // getString throws JSONException when id or name is missing, which also ends in
                // nativeLogoutResult.
                String sUid = jsonObject.getString("id");
                String sName = jsonObject.getString("name");
                m_GLView.onSnsLogin(sUid, sName, "", 1, 3);
                Bundle parameters = new Bundle();
                parameters.putString("platform", "AOS");
                parameters.putString("login_Type", "facebook");
            } catch (JSONException e) {
                BaseGameView.nativeLogoutResult();
            }
        }

        static void handleGraphResponse(FacebookLoginCallback callback, JSONObject object, GraphResponse response) {
            callback.onProfileFetched(object, response);
        }
    }

    // The static forms of the callbacks GameActivity passes on, for GameActivityCallbacks and DeferredAction.
    static void handleActivityResult(GameActivity activity, ActivityResult result) {
        activity.onFacebookActivityResult(result);
    }

    static void handleConsumeResult(GameActivity activity, Result result, String outToken) {
        activity.onConsumeResult((BillingResult) result, outToken);
    }

    static void handlePurchasesLoaded(GameActivity activity, Result result, List list) {
        activity.onPurchasesLoaded((BillingResult) result, list);
    }

    static void handleBillingUpdates(GameActivity activity) {
        // Goes through the same guard as the retries, so a call while the client is ready does
        // nothing.
        activity.connectToGooglePlay();
    }

}
