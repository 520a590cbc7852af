/*
 * Supplies terminal-side values for the data elements a card asks for, returning for each request
 * a byte array of exactly the requested length. Most tags get fixed bytes. Country and currency
 * come from the mutable countryCode field as zero-padded numeric codes, the date tag uses the
 * current date, and one tag gets random bytes. Shorter values are right-aligned behind zero bytes,
 * and tags without a case come back as all zeros.
 */
package com.payu.nfc.iso7816emv.impl;

import com.payu.nfc.iso7816emv.EmvDataRequest;
import com.payu.nfc.iso7816emv.EmvDataSource;
import com.payu.nfc.iso7816emv.EmvTag;
import com.payu.nfc.iso7816emv.EmvTags;
import com.payu.nfc.model.enums.CountryCode;
import com.payu.nfc.model.enums.CurrencyCode;

import fr.devnied.bitlib.BytesUtils;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

import org.apache.commons.lang3.StringUtils;

/**
 * Supplies terminal values for the tags requested by the card
 */
public final class EmvDataGenerator implements EmvDataSource {

	/**
	 * Shared by all instances and used only to fill RANDOM_TAG requests.
	 */
	public static final SecureRandom random = new SecureRandom();
	/**
	 * Public and mutable, and read on every country or currency request. A null makes country
	 * requests throw NullPointerException, while currency requests fall back to EUR.
	 */
	public CountryCode countryCode = CountryCode.FR;

	@Override
	public byte[] getValue(final EmvDataRequest emvDataRequest) {
		// A negative length makes the allocation throw; a length of zero yields an empty array and
		// nothing is copied.
		final int length = emvDataRequest.length;
		final byte[] value = new byte[length];
		final EmvTag tag = emvDataRequest.tag;

		byte[] valueSet = null;

		// Tags are compared by reference against the EmvTags constants.
		if (tag == EmvTags.BIT_FLAGS_TAG) {
			final byte[] bitsSet = new byte[4];
			// Each call changes one bit of the first byte. When a bit is set twice, as bit 5 is
			// here, the later call decides, so it ends up set. Bits are set only in the first
			// three bytes, and the fourth stays zero.
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 6, true);
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 5, false);
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 4, true);
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 7, true);
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 5, true);
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 2, true);
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 3, false);
			bitsSet[0] = BytesUtils.setBit(bitsSet[0], 1, true);

			bitsSet[1] = BytesUtils.setBit(bitsSet[1], 5, true);

			bitsSet[2] = BytesUtils.setBit(bitsSet[2], 7, true);
			bitsSet[2] = BytesUtils.setBit(bitsSet[2], 6, true);

			valueSet = Arrays.copyOf(bitsSet, 4);
		} else if (tag == EmvTags.COUNTRY_CODE_TAG) {
			final String country = String.valueOf(countryCode.numericCode);
			// The numeric code is left-padded with zeros to two hex digits per requested byte and
			// then read as hex; a code of 123 with length 2 becomes "0123" and then bytes 0x01
			// 0x23.
			final String countryPadded = StringUtils.leftPad(country, 2 * emvDataRequest.length, "0");
			valueSet = BytesUtils.fromString(countryPadded);
		} else if (tag == EmvTags.CURRENCY_CODE_TAG) {
			final CountryCode country = countryCode;
			CurrencyCode currencyCode = null;
			// The label lets the nested search leave the whole if block at once.
			lookup:
			if (country != null) {
				// These cases depend on CountryCode's declaration order, so reordering that enum
				// changes which countries they match.
				switch (country.ordinal()) {
					case 29:
						currencyCode = CurrencyCode.BOB;
						break;
					case 43:
						currencyCode = CurrencyCode.CHF;
						break;
					case 46:
						currencyCode = CurrencyCode.CLP;
						break;
					case 157:
						currencyCode = CurrencyCode.MXN;
						break;
					case 233:
						currencyCode = CurrencyCode.USD;
						break;
					case 234:
						currencyCode = CurrencyCode.UYU;
						break;
					default:
						// the only currency used by the country, none when several use it
						CurrencyCode match = null;
						final CurrencyCode[] currencies = CurrencyCode.values();
						for (int i = 0; i < currencies.length; i++) {
							for (CountryCode used : currencies[i].countries) {
								if (used == country) {
									if (match != null) {
										// A second matching currency exits the labeled block with
										// currencyCode still null, so the EUR fallback below
										// applies.
										break lookup;
									}
									match = currencies[i];
								}
							}
						}
						currencyCode = match;
						break;
				}
			}
			// EUR covers a null country, a country listed under no currency, and a country listed
			// under several.
			if (currencyCode == null) {
				currencyCode = CurrencyCode.EUR;
			}

			final String currency = String.valueOf(currencyCode.numericCode);
			final String currencyPadded = StringUtils.leftPad(currency, 2 * emvDataRequest.length, "0");
			valueSet = BytesUtils.fromString(currencyPadded);
		} else if (tag == EmvTags.DATE_TAG) {
			// Formatted in the default time zone; the six digits are read as hex pairs, so the
			// result is three bytes with two decimal digits in each.
			final String format = new SimpleDateFormat("yyMMdd").format(new Date());
			valueSet = BytesUtils.fromString(format);
		} else if (tag == EmvTags.ZERO_BYTE_TAG
				|| tag == EmvTags.ZERO_BYTE_TAG_ALT) {
			valueSet = new byte[] {0};
		} else if (tag == EmvTags.ONE_TAG) {
			final String format = "01";
			valueSet = BytesUtils.fromString(format);
		} else if (tag == EmvTags.VALUE_34_TAG) {
			valueSet = new byte[] {0x22};
		} else if (tag == EmvTags.CAPABILITIES_TAG) {
			valueSet = new byte[] {(byte) 0xE0, (byte) 0xA0, (byte) 0x00};
		} else if (tag == EmvTags.SEQUENCE_TAG) {
			valueSet = new byte[] {(byte) 0x8E, (byte) 0x00, (byte) 0xB0, (byte) 0x50, (byte) 0x05};
		} else if (tag == EmvTags.KEY_TAG) {
			final String format = "7A45123EE59C7F40";
			valueSet = BytesUtils.fromString(format);
		}

		else if (tag == EmvTags.RANDOM_TAG) {
			// Fills the result directly and leaves valueSet null, so the copy step below does not
			// overwrite the random bytes.
			random.nextBytes(value);
		}
		else if (tag == EmvTags.ONE_BYTE_TAG) {
			valueSet = new byte[] {0x01};
		} else if (tag == EmvTags.FLAGS_TAG) {
			valueSet = new byte[] {(byte) 0xC0, (byte) 0x80, (byte) 0x00};
		}

		// right-align the value in the requested length
		if (valueSet != null) {
			// A 2-byte value for a 3-byte request is copied at offset 1, giving 00 v0 v1; a 5-byte
			// value for a 3-byte request is copied at offset 0 and keeps only its first 3 bytes.
			System.arraycopy(valueSet, 0, value, Math.max(length - valueSet.length, 0), Math.min(valueSet.length, length));
		}

		// A tag with no case above returns all zeros of the requested length.
		return value;
	}
}
