/*
 * Base for JSON deep-link QR codes: keeps the parsed JSON and the genie fields that subclass
 * constructors fill through the protected setters, and leaves version and hash checking to
 * subclasses. Until a setter runs, the string fields are null and the numeric ones zero.
 */
package com.allerio.android.utils.qrcode.containers;

import com.ixnelio.android.utils.string.StringUtils;

import org.json.JSONObject;

public abstract class BaseDeeplinkQRCode extends BaseQRCode {
	
	/**
	 * Also serialized into the base class's raw string, so getCodeAsString holds this JSON's text.
	 */
	private final JSONObject mCodeAsJson;
	private String            mGenieHash;
	private String            mGenieEntity;
	private long              mGenieEntityId;
	private long              mGenieNamespace;
	private String            mGenieType;
	private String            mGenieAction;
	
	/**
	 * Top-level keys of the deep-link JSON; the payload key holds the nested object read by
	 * subclasses.
	 */
	public static final String QRCODE_GENIE_FIELD_HASH      = "hash";
	public static final String QRCODE_GENIE_FIELD_PAYLOAD   = "payload";
	public static final String QRCODE_GENIE_FIELD_TYPE      = "type";
	public static final String QRCODE_GENIE_FIELD_VERSION   = "version";

	protected BaseDeeplinkQRCode(final JSONObject codeAsJson) {
		super(codeAsJson.toString());
		mCodeAsJson = codeAsJson;
	}

	protected JSONObject getCodeAsJson() {
		return mCodeAsJson;
	}
	
	public String getGenieAction() {
		return mGenieAction;
	}

	public abstract int getGenieVersion();

	public abstract boolean isValidHash();

	/**
	 * Falls back to QRCODE_GENIE_TYPE_INVALID when there is no JSON or the stored type fails
	 * StringUtils.has.
	 */
	public String getGenieCodeType() {

		if (getCodeAsJson() == null) {
			return QRCODE_GENIE_TYPE_INVALID;
		}

		if (!StringUtils.has(mGenieType)) {
			return QRCODE_GENIE_TYPE_INVALID;
		}

		return mGenieType;				
	}
	
	public String getGenieEntity() {
		return mGenieEntity;
	}

	public long getGenieEntityId() {
		return mGenieEntityId;
	}


	public String getGenieHash() {
		return mGenieHash;
	}

	public long getGenieNamespace() {
		return mGenieNamespace;
	}

	public JSONObject getGeniePayload() {
		// optJSONObject gives null when the payload key is absent or not an object.
		return getCodeAsJson() == null ? null : getCodeAsJson().optJSONObject(QRCODE_GENIE_FIELD_PAYLOAD);
	}
	
	public String getmGenieType() {
		return mGenieType;
	}

	protected void setGenieEntity(String genieEntity) {
		this.mGenieEntity = genieEntity;
	}

	protected void setGenieEntityId(long genieEntityId) {
		this.mGenieEntityId = genieEntityId;
	}
	
	protected void setGenieHash(String genieHash) {
		this.mGenieHash = genieHash;
	}

	protected void setGenieType(String genieType) {
		this.mGenieType = genieType;
	}
	
	protected void setmGenieAction(String genieAction) {
		this.mGenieAction = genieAction;
	}

	protected void setmGenieNamespace(long genieNamespace) {
		this.mGenieNamespace = genieNamespace;
	}	
	
}
