/*
 * Keeps a page's raw bytes and turns them on demand into a render header plus an XML document,
 * from which the page's view elements are built. getDoc returns the live document, else the one
 * still held by a soft reference, else it parses again through readData and at once calls
 * releaseReferences, so the result is only softly held. preloadComponents fills viewElements from
 * that document, and the addComponents overloads pass those elements to the engine to fill a
 * layout. Only the bytes travel through a Parcel; all parsed state is rebuilt after unparcelling.
 */
package com.pellebex.appx;

import android.os.Parcel;
import android.os.Parcelable;
import android.widget.LinearLayout;

import java.io.ByteArrayInputStream;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Holds the raw page bytes and lazily parses them into a document, keeping
 * the parsed document only through soft references once released.
 */
public class AppXPageData implements Parcelable {
	private byte[] data = null;
	private AppXRenderRenderUtil renderUtil;
	private Document doc;
	private SoftReference<Document> docRef;
	/**
	 * Set when parsing or preloading throws; from then on getDoc returns null without trying
	 * again.
	 */
	private boolean error = false;
	public SoftReference<AppXRenderRenderUtil> renderUtilRef;
	public SoftReference<AppXPageView> pageViewRef;

	/**
	 * Also serves as the lock for preloading and adding components, so the list is not cleared
	 * while it is being filled.
	 */
	public List<AppXViewElement> viewElements = new ArrayList<AppXViewElement>();
	public boolean preloaded = false;
	public boolean loaded = false;

	public AppXPageData(byte[] data) {
		super();
		this.data = data;

	}

	public byte[] getData() {
		return data;
	}

	public void readData() {
		try {
			long start = System.currentTimeMillis();
			// Header and document come from one stream, so processHeader has to consume its part
			// before getDocument reads the rest.
			AppXRenderDataInputStream cdis = new AppXRenderDataInputStream(new ByteArrayInputStream(data));
			renderUtil = AppXRenderRenderUtil.getRenderUtil();
			renderUtil.processHeader(cdis);

			if (AppXUtils.debug) {
				AppXUtils.debugString += "READ RENDER: "+(System.currentTimeMillis() - start)+"\n";
				start = System.currentTimeMillis();
			}
			doc = AppXXMLUtils.getDocument(cdis);
			if (AppXUtils.debug)
				AppXUtils.debugString += "READ DOC: "+(System.currentTimeMillis() - start)+"\n";
		} catch (Exception e) {
			System.out.println("Error in reading data");
			e.printStackTrace();
			error = true;
		}
	}

	public void preloadComponents() {
		try {
			if (doc != null) {
				preloaded = false;
				synchronized (viewElements) {
					if (!preloaded) {

						viewElements.clear();
						if (AppXUtils.applicationContext != null) {
							AppXConstants.appXEngine.preloadComponents(AppXUtils.applicationContext, viewElements, doc
									.getDocumentElement(), this);
						}

						preloaded = true;
						loaded = false;
					}
				}
			}
		} catch (Exception e) {
			System.out.println("Error in preloading components");
			e.printStackTrace();
			error = true;
		}
	}

	public void addComponents(AppXPageActivity pageActivity) {
		if (getDoc() != null) {
			Element element = getDoc().getDocumentElement();
			synchronized (viewElements) {
				if (!loaded) {
					((LinearLayout) pageActivity.getContentView()).removeAllViews();
					AppXConstants.appXEngine.addComponents((LinearLayout) pageActivity.getContentView(),
							AppXUtils.applicationContext, viewElements, element, pageActivity);
					loaded = true;
					preloaded = true;

				}
			}
		}
	}

	public void addComponents(AppXPageActivity pageActivity, AppXPageView pageView) {

		if (getDoc() != null) {
			Element element = getDoc().getDocumentElement();
			synchronized (viewElements) {
				if (!loaded) {
					AppXConstants.appXEngine.addComponents(pageView.linearLayout, AppXUtils.applicationContext,
							viewElements, element, pageActivity);
					loaded = true;
					preloaded = true;

				}
			}
		}
	}

	public void releaseReferences() {
		// Strong references are swapped for soft ones so the garbage collector may reclaim the
		// parsed document and render util under memory pressure; getDoc parses again if that
		// happens.
		docRef = new SoftReference<Document>(doc);
		doc = null;
		renderUtilRef = new SoftReference<AppXRenderRenderUtil>(renderUtil);
		renderUtil = null;
		pageViewRef = null;
	}

	public Document getDoc() {
		Document pageDoc = null;
		if (!error) {
			loaded = false;
			if (doc != null) {
				return doc;
			} else {
				if (docRef != null) {
					pageDoc = docRef.get();
				}
				// Reached when nothing was parsed yet or the soft reference was cleared; if
				// readData fails, doc stays null and error is set, so this and every later call
				// return null.
				if (pageDoc == null) {
					readData();
					pageDoc = doc;
					releaseReferences();
				}
			}
		}
		return pageDoc;
	}
	public AppXPageView getPageView() {
		return pageViewRef!=null?pageViewRef.get():null;
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// The explicit length lets createFromParcel allocate an array of the right size before
		// readByteArray fills it; data must be non-null here or this line throws.
		dest.writeInt(data.length);
		dest.writeByteArray(data);
	}

	public static final Parcelable.Creator<AppXPageData> CREATOR = new Parcelable.Creator<AppXPageData>() {
		public AppXPageData createFromParcel(Parcel in) {
			int len = in.readInt();
			byte[] data = new byte[len];
			in.readByteArray(data);
			return new AppXPageData(data);
		}

		public AppXPageData[] newArray(int size) {
			return new AppXPageData[size];
		}
	};

	public void setPageView(AppXPageView pageView) {
		this.pageViewRef = new SoftReference<AppXPageView>(pageView);
	}

	public void clearPageViewRef() {
		viewElements.clear();
	}
}
