/*
 * Shows one product, looked up by the "entity_id" extra, and finishes at once if the repository
 * has no such product. It then builds a header with the product name, a thumbnail gallery, a
 * feedback action and sharing, plus a tabbed pager driven by a product view configuration. The
 * image list holds the main image URL first, followed by URLs from a database cursor. Tapping a
 * thumbnail opens FullScreenCarousel at that index with the product name as its caption.
 * populateUI runs again after surveys sync, and getData hands the loaded product to fragments that
 * ask for it.
 */
package com.allerio.android.activities.products;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.allerio.android.R;
import com.allerio.android.activities.base.GenieEntityDetailsActivity;
import com.allerio.android.adapters.base.ImageAdapter;
import com.allerio.android.adapters.fragment.ViewConfigurationPagerAdapter;
import com.allerio.android.fragments.base.FragmentDataProvider;
import com.allerio.android.fragments.factory.EntityDetailsFragmentFactory;
import com.allerio.android.ui.actionbar.GenieActionbar;
import com.allerio.android.ui.actionbar.GenieBottomActionbar;
import com.allerio.android.utils.intents.ShareManager;
import com.allerio.android.utils.managers.feedback.FeedbackManager;
import com.allerio.android.viewconfig.ProductDetailViewConfiguration;
import com.allerio.android.viewconfig.ViewConfigurationFactory;
import com.ixnelio.android.db.config.GenieWidget;
import com.ixnelio.android.db.config.WidgetLink;
import com.ixnelio.android.db.config.misc.Noun;
import com.ixnelio.android.db.config.widgets.ProductConfig;
import com.ixnelio.android.repository.ProductRepository;
import com.ixnelio.android.utils.string.StringUtils;
import com.ixnelio.common.db.entityfactory.GenieEntity;
import com.ixnelio.common.db.model.Product;

import java.util.ArrayList;

import uk.co.alt236.easycursor.EasyCursor;

public class ProductDetailsActivity extends GenieEntityDetailsActivity implements FragmentDataProvider {
    /**
     * Entity identity returned by getEntityNounKey and getEntityKind; ENTITY_KIND is also passed
     * to the share manager.
     */
    public final static Noun.NounKey ENTITY_NOUN_KEY = Noun.NounKey.PRODUCTS;
    public final static String ENTITY_KIND = "products";
    public final static GenieWidget ENTITY_WIDGET      = GenieWidget.PRODUCTS;
    public final static GenieWidget ENTITY_WIDGET_FAV  = GenieWidget.MY_PRODUCTS;
    public final static GenieWidget ANALYTICS_WIDGET       = GenieWidget.PRODUCTS;
    public final static GenieWidget ANALYTICS_WIDGET_FAV   = GenieWidget.MY_PRODUCTS;
    /**
     * Boolean extra; when true, the view configuration is told to hide exhibitor details.
     */
    public final static String EXTRA_HIDE_EXHIBITOR_DETAILS = "hide_exhibitor";
    private TextView mName;
    private Gallery mGallery;
    private ProductConfig mCfgProduct;
    private Product mProduct;
    private FeedbackManager mFeedbackManager;
    private ArrayList<String> mImageUrls;
    private EntityDetailsFragmentFactory mFragmentFactory;
    private ViewConfigurationPagerAdapter mViewAdapter;
    private ProductDetailViewConfiguration mViewConfig;
    private ViewPager mViewPager;
    private PagerSlidingTabStrip mIndicator;

    @Override
    public Noun.NounKey getEntityNounKey() {
        return ENTITY_NOUN_KEY;
    }

    @Override
    public String getEntityKind() {
        return ENTITY_KIND;
    }

    /**
     * mProduct must already be loaded. Example: a main URL plus two cursor rows gives three
     * entries, with the main image at index 0. URLs rejected by StringUtils.has are skipped, and a
     * null cursor leaves only the main image.
     */
    private ArrayList<String> getImages() {
        final ArrayList<String> images = new ArrayList<String>();

        final EasyCursor cursor = getDatabase().getProductsDb().getProductImagesUrl(getEntityId());

        String url = mProduct.mainImageUrl;

        if (StringUtils.has(url)){
            images.add(url);
        }

        if(cursor != null) {
            // Rows are read from the cursor's current position until it is past the last row, and
            // the cursor is closed afterwards.
            while (!cursor.isAfterLast()) {
                url = cursor.getString(0);
                if (StringUtils.has(url)) {
                    images.add(url);
                }
                cursor.moveToNext();
            }
            close(cursor);
        }
        return images;
    }

    private void getPhotos(final ArrayList<String> photos) {
        // Binds the URL list to the header gallery, with each thumbnail inflated from
        // product_thumbnail.
        final ImageAdapter adapter = new ImageAdapter(photos,
                ImageView.ScaleType.FIT_CENTER, R.layout.product_thumbnail, this);
        mGallery.setAdapter(adapter);
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_details_entity);

        final Bundle b = getIntent().getExtras();
        // The entity id is set before the repository lookup and the title setup, because both read
        // it through getEntityId.
        setEntityId(b.getLong("entity_id"));
        final boolean hideExhibitorDetails = b.getBoolean(EXTRA_HIDE_EXHIBITOR_DETAILS);

        getActionbarCommon().setTitle(R.string.details_title_format,
                getConfig().getNoun(ENTITY_NOUN_KEY, Noun.NounType.SINGULAR));

        mProduct = getProvider(ProductRepository.class).getById(getEntityId());

        if (mProduct == null){
            // Returning after finish keeps the rest of onCreate from using a null product.
            finish();
            return;
        }

        mViewConfig = getProvider(ViewConfigurationFactory.class).createProductDetailViewConfiguration(mProduct);
        mViewConfig.setHideExhibitors(hideExhibitorDetails);
        mFragmentFactory = new EntityDetailsFragmentFactory(
                this, mProduct.id, GenieEntity.PRODUCT);

        mImageUrls = getImages();
        // Assigned before populateUI, which reads enableSharing from it.
        mCfgProduct = getWidgetConfig().getProducts();
        populateUI();

        // The post action is shown only if product config allows the activity stream and the
        // dashboard lists an ACTIVITYSTREAM widget; duplicates just show it again.
        if (mCfgProduct.showActivityStream()){
            for (final WidgetLink listItem : getWidgetConfig().getDashboard().getWidgets()){
                if (listItem.getType() == GenieWidget.ACTIVITYSTREAM){
                    getActionbar().showAction(GenieActionbar.ACTION.ACTIVITYSTREAM_POST,true);
                }
            }
        }
    }

    @Override
    protected void doReloadAfterSurveysSynced() {
        // Rebuilding creates a fresh FeedbackManager, so feedback availability reflects the synced
        // surveys.
        populateUI();
    }

    public void onFeedbackClick(@SuppressWarnings("unused") final View v) {
        // Clicks are ignored while a survey event is awaited; after feedback is shown, waiting
        // resumes only if the manager reports a survey override.
        if (!mWaitForSurveysEventFromLSS) {
            mFeedbackManager.showFeedback();
            mWaitForSurveysEventFromLSS = mFeedbackManager.isOverrideSurvey();
        }
    }

    @SuppressWarnings("deprecation")
    public void onShareClick(final View v) {
        // Title is the share format filled with the product name, followed by the short event
        // name; the subject adds the share URL stored by populateUI.
        final String title = String.format(
                getString(R.string.share_product_format),
                getEntityName()
                ) + " " + getConfig().getEventNameShort();
        final String subject = title + "\n\n" + getShareUrl();

        final ShareManager manager = new ShareManager(this, ShareManager.SHARE_TYPE.TEXT_PLAIN);
        manager.share(v, title, subject, getEntityKind(), getEntityId());
    }

    @SuppressWarnings("deprecation")
    private void populateUI() {
            setHeader((ViewGroup) findViewById(R.id.header_product_gallery));
            getHeader().setVisibility(View.VISIBLE);
            mName = (TextView) getHeader().findViewById(R.id.product_name);
            mGallery = (Gallery) getHeader().findViewById(R.id.productGallery);

            setEntityName(mProduct.name);
            setShareUrl(mProduct.shareUrl);

            mName.setText(getEntityName());

            mFeedbackManager = new FeedbackManager(this, getConfig(), GenieEntity.PRODUCT, getEntityId(), getEntityName());

            if (mFeedbackManager.isFeedbackAvailable()) {
                getBottomActionbar().showAction(GenieBottomActionbar.ACTION.FEEDBACK, true);
            }

            // The gallery is filled only when at least one URL exists; otherwise it is set GONE.
            if (mImageUrls != null && mImageUrls.size() > 0) {
                getPhotos(mImageUrls);

                mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                        final Intent intent = new Intent(ProductDetailsActivity.this, FullScreenCarousel.class);
                        // The whole list and the tapped index are passed; the empty second
                        // description is hidden by the carousel, and its View action is hidden.
                        intent.putExtra(FullScreenCarousel.EXTRA_PHOTO, mImageUrls);
                        intent.putExtra(FullScreenCarousel.EXTRA_PHOTO_POSITION, position);
                        intent.putExtra(FullScreenCarousel.EXTRA_PHOTOSET_DESCRIPTION_1, getEntityName());
                        intent.putExtra(FullScreenCarousel.EXTRA_PHOTOSET_DESCRIPTION_2, "");
                        intent.putExtra(FullScreenCarousel.EXTRA_HIDE_VIEW_ORIGINAL, true);

                        startActivityCarefully(intent);
                    }
                });
            } else {
                mGallery.setVisibility(View.GONE);
            }

        setupCommonUi(getConfig(), mCfgProduct.enableSharing(), mProduct);
        setupTabs();
    }

    protected void setupTabs() {
        // The pager adapter combines the view configuration with the fragment factory; the
        // indicator is bound to the pager and refreshed, then hidden if the adapter asks for that.
        mViewAdapter = new ViewConfigurationPagerAdapter(
                getSupportFragmentManager(), mViewConfig, mFragmentFactory);
        mViewPager = getViewPager();
        mIndicator = getTabPageIndicator();
        mViewPager.setAdapter(mViewAdapter);
        mIndicator.setViewPager(getViewPager());
        mIndicator.notifyDataSetChanged();

        if(mViewAdapter.shouldHideIndicator()) {
            mIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public <T> T getData(Class<T> type, int datum) {
        if(type == Product.class) {
            return (T)mProduct;
        }
        return null;
    }

}
