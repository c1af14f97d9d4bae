package ru.eldeno.web.ckassa.dto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.DigestUtils;
import org.springframework.util.StringUtils;

/**
 * Base class for signed messages. Each subclass lists its signed parameters in a fixed order, and
 * getSign derives the sign from them.
 */
public abstract class CkassaSignedBaseDto {
    private final static Logger log = LoggerFactory.getLogger(CkassaSignedBaseDto.class);
    protected String sign;

    /**
     * This is package-private, so every implementation must live in this package.
     */
    abstract String getSignString();

    /**
     * Checks the sign of a service message
     *
     * @return True if it is signed by given key and false if it does not match
     */
    public Boolean isSignValid(final String securityKey) {
        String ownSign = getSign(securityKey);
        // getSign gives null when there is nothing to sign, so a message with no parameters never
        // validates.
        if (ownSign == null || this.sign == null) {
            return false;
        }
        // The comparison is constant-time and case-sensitive, so the received sign must be
        // upper-case hex to match.
        return MessageDigest.isEqual(ownSign.getBytes(StandardCharsets.UTF_8), this.sign.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Generates sign for Ckassa request
     *
     * @return this object with the generated sign
     */
    public <T extends CkassaSignedBaseDto> T sign(final String securityKey) {
        this.sign = getSign(securityKey);
        return (T) this;
    }


    /**
     * Calculates sign for Answer or Request.
     * Non-empty parameters from getSignString() are joined with '&', the securityKey (if given) is appended
     * the same way, then the upper case MD5 of the result is hashed again with MD5 and upper cased.
     * <p>
     * md5UpperCase = md5(c.getBytes("UTF-8")).toUpperCase();
     * return md5(md5UpperCase.getBytes("UTF-8")).toUpperCase();
     *
     * @return 32 chars sign, or null if there are no parameters
     */
    protected String getSign(final String securityKey) {
        String signString = getSignString();
        if (StringUtils.isEmpty(signString)) {
            return null;
        }
        if (!StringUtils.isEmpty(securityKey)) {
            // The key is joined after all parameters with the same separator, so "a&b" with key k
            // hashes "a&b&k".
            signString += "&" + securityKey;
        }

        String md5UpperCase = DigestUtils.md5DigestAsHex(signString.getBytes(StandardCharsets.UTF_8)).toUpperCase();

        return DigestUtils.md5DigestAsHex(md5UpperCase.getBytes(StandardCharsets.UTF_8)).toUpperCase();
    }

    @Override
    public String toString() {
        return ToStringBuilder.reflectionToString(this, ToStringStyle.JSON_STYLE);
    }


    /**
     * Null or empty parameters are skipped without a separator, so an empty field and a missing
     * field sign the same way.
     */
    protected String appendSignParameter(String sign, String parameter) {
        if (!StringUtils.isEmpty(parameter)) {
            if (!StringUtils.isEmpty(sign)) {
                sign = sign + "&";
            }
            sign += parameter;
        }

        return sign;
    }

    public String getSign() {
        return this.sign;
    }

    public void setSign(final String sign) {
        this.sign = sign;
    }

    /**
     * Equality and the hash use only the sign. The subclasses here do not override canEqual, so
     * different message types with the same sign compare equal.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == this) return true;
        if (!(o instanceof CkassaSignedBaseDto)) return false;
        final CkassaSignedBaseDto other = (CkassaSignedBaseDto) o;
        if (!other.canEqual(this)) return false;
        final Object thisSign = this.getSign();
        final Object otherSign = other.getSign();
        if (thisSign == null ? otherSign != null : !thisSign.equals(otherSign)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof CkassaSignedBaseDto;
    }

    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object thisSign = this.getSign();
        result = result * PRIME + (thisSign == null ? 43 : thisSign.hashCode());
        return result;
    }
}
