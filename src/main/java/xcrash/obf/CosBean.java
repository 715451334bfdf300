/*
 * Holds one set of temporary storage credentials: bucket, region, a start and expiry time, a
 * session token, a temporary secret id and key, and a session id. The constructor fills every
 * public field at once, the getters return the fields unchanged, and toString prints all of them,
 * the token and secret key included, as plain text.
 */
package xcrash.obf;

public class CosBean {

    public String bucket;
    public String region;
    /**
     * Both times are stored exactly as passed in; no unit, range or start-before-expiry order is
     * checked here.
     */
    public long startTime;
    public long expiredTime;
    public String sessionToken;
    public String tmpSecretId;
    public String tmpSecretKey;
    public String sessionId;

    /**
     * Assigns each argument to the field of the same name in order, with no null or empty checks.
     */
    public CosBean(String bucket,
                   String region,
                   long startTime,
                   long expiredTime,
                   String sessionToken,
                   String tmpSecretId,
                   String tmpSecretKey,
                   String sessionId) {
        this.bucket = bucket;
        this.region = region;
        this.startTime = startTime;
        this.expiredTime = expiredTime;
        this.sessionToken = sessionToken;
        this.tmpSecretId = tmpSecretId;
        this.tmpSecretKey = tmpSecretKey;
        this.sessionId = sessionId;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes and numbers are printed bare, so a null
        // string field shows as 'null'.
        return "CosBean{" +
                "bucket='" + bucket + '\'' +
                ", region='" + region + '\'' +
                ", startTime=" + startTime +
                ", expiredTime=" + expiredTime +
                ", sessionToken='" + sessionToken + '\'' +
                ", tmpSecretId='" + tmpSecretId + '\'' +
                ", tmpSecretKey='" + tmpSecretKey + '\'' +
                ", sessionId='" + sessionId + '\'' +
                '}';
    }

    public String getBucket() {
        return bucket;
    }

    public long getExpiredTime() {
        return expiredTime;
    }

    public String getRegion() {
        return region;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getTmpSecretId() {
        return tmpSecretId;
    }

    public String getTmpSecretKey() {
        return tmpSecretKey;
    }
}
