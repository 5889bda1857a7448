package com.allerio.android.utils.streams;

import java.io.IOException;
import java.io.InputStream;
import java.io.PushbackInputStream;

/**
 * InputStream that recognises a Unicode byte order mark at the start of the wrapped stream and can
 * skip it; otherwise it reads the stream unchanged.
 */
public class UnicodeBOMInputStream extends InputStream {

	/**
	 * The byte order marks that can be recognised.
	 */
	public enum BOM {
		/**
		 * NONE has no bytes, so skipBOM skips nothing for it.
		 */
		NONE(new byte[] {}),
		UTF_8(new byte[] { (byte) 0xEF, (byte) 0xBB, (byte) 0xBF }),
		UTF_16_LE(new byte[] { (byte) 0xFF, (byte) 0xFE }),
		UTF_16_BE(new byte[] { (byte) 0xFE, (byte) 0xFF }),
		UTF_32_LE(new byte[] { (byte) 0xFF, (byte) 0xFE, (byte) 0x00, (byte) 0x00 }),
		UTF_32_BE(new byte[] { (byte) 0x00, (byte) 0x00, (byte) 0xFE, (byte) 0xFF });

		private final byte[] mBytes;

		BOM(final byte[] bytes) {
			mBytes = bytes;
		}
	}

	private final PushbackInputStream mIn;
	private final BOM mBom;
	private boolean mSkipped = false;

	public UnicodeBOMInputStream(final InputStream inputStream) throws IOException {
		// The pushback buffer holds 4 bytes, the longest mark, so every byte read for detection
		// can be pushed back.
		mIn = new PushbackInputStream(inputStream, 4);

		final byte[] bom = new byte[4];
		int read = 0;
		int n;
		// A single read may return fewer bytes than asked for, so this loops until it has 4 bytes
		// or the stream returns nothing more. A stream of 0 to 3 bytes leaves read below 4.
		while (read < 4 && (n = mIn.read(bom, read, 4 - read)) > 0) {
			read += n;
		}

		// The longer marks are tested first, because UTF-32 LE starts with the UTF-16 LE mark.
		if (startsWith(bom, read, BOM.UTF_32_LE)) {
			mBom = BOM.UTF_32_LE;
		} else if (startsWith(bom, read, BOM.UTF_32_BE)) {
			mBom = BOM.UTF_32_BE;
		} else if (startsWith(bom, read, BOM.UTF_8)) {
			mBom = BOM.UTF_8;
		} else if (startsWith(bom, read, BOM.UTF_16_LE)) {
			mBom = BOM.UTF_16_LE;
		} else if (startsWith(bom, read, BOM.UTF_16_BE)) {
			mBom = BOM.UTF_16_BE;
		} else {
			mBom = BOM.NONE;
		}

		if (read > 0) {
			// The detection bytes go back into the stream, so reading starts at the mark unless
			// skipBOM is called.
			mIn.unread(bom, 0, read);
		}
	}

	private static boolean startsWith(final byte[] bytes, final int length, final BOM bom) {
		// A short stream cannot match a longer mark. For example, the 3 bytes FF FE 00 fail the
		// 4-byte UTF-32 LE test and match UTF-16 LE.
		if (length < bom.mBytes.length) {
			return false;
		}
		for (int i = 0; i < bom.mBytes.length; i++) {
			if (bytes[i] != bom.mBytes[i]) {
				return false;
			}
		}
		return true;
	}

	public BOM getBOM() {
		return mBom;
	}

	/**
	 * Skips the byte order mark, once; later calls do nothing.
	 */
	public synchronized UnicodeBOMInputStream skipBOM() throws IOException {
		// This skips the mark's length from the current position, so call it before any read.
		if (!mSkipped) {
			final long toSkip = mBom.mBytes.length;
			long skipped = 0;
			// skip may skip fewer bytes than asked, so this loops. It stops early at the end of
			// the stream.
			while (skipped < toSkip) {
				final long n = mIn.skip(toSkip - skipped);
				if (n <= 0) {
					break;
				}
				skipped += n;
			}
			mSkipped = true;
		}
		return this;
	}

	@Override
	public int read() throws IOException {
		return mIn.read();
	}

	@Override
	public int read(final byte[] b, final int off, final int len) throws IOException {
		return mIn.read(b, off, len);
	}

	@Override
	public int available() throws IOException {
		return mIn.available();
	}

	@Override
	public void close() throws IOException {
		mIn.close();
	}
}
