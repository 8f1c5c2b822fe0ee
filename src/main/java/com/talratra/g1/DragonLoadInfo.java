/*
 * Plain holder of a group name, a resource name and a JSON array kept as a String.
 */
package com.talratra.g1;

public class DragonLoadInfo {
  public String groupName;
  public String resName;
  public String jsonStrArray;
}
