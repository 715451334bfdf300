/*
 * Holds one online-time record: an int id plus type, token, duration, account id and timestamp,
 * all kept as strings. It can be built in one step with the six-argument constructor, or built
 * empty with the no-argument constructor and filled through the setters.
 */
package com.taldalia.game.bean;

public class UserOnlineTimeBean {
  private int id;
  private String type;
  private String token;
  /**
   * Duration and timestamp are strings, so no unit or format is enforced; a caller doing
   * arithmetic must parse them first.
   */
  private String duration;
  private String accountid;
  private String timestamp;

  /**
   * Assigns the six arguments in order with no checks; null strings are stored as null.
   */
  public UserOnlineTimeBean(int id, String type, String token, String duration, String accountid, String timestamp) {
    this.id = id;
    this.type = type;
    this.token = token;
    this.duration = duration;
    this.accountid = accountid;
    this.timestamp = timestamp;
  }

  public String getAccountid() {
    return accountid;
  }

  public String getDuration() {
    return duration;
  }

  public int getId() {
    return id;
  }

  public String getTimestamp() {
    return timestamp;
  }

  public String getToken() {
    return token;
  }

  public String getType() {
    return type;
  }

  public void setAccountid(String accountid) {
    this.accountid = accountid;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setId(int id) {
    this.id = id;
  }

  public void setTimestamp(String timestamp) {
    this.timestamp = timestamp;
  }

  public void setToken(String token) {
    this.token = token;
  }

  public void setType(String type) {
    this.type = type;
  }

  /**
   * Leaves id at 0 and every string null until the setters run.
   */
  public UserOnlineTimeBean() {
  }

  @Override
  public String toString() {
    return "UserOnlineTimeBean{" +
            "id=" + id +
            ", type='" + type + '\'' +
            ", token='" + token + '\'' +
            ", duration='" + duration + '\'' +
            ", accountid='" + accountid + '\'' +
            ", timestamp='" + timestamp;
  }
}
