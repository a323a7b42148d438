/*
 * Holds the fixed integer ids that data-binding code passes to its notify and set calls, and that
 * the mapper's BR table turns back into names.
 */
package com.teldatia.clinician;

/**
 * Ids of the bindable properties and layout variables, as the data-binding classes use them
 * (alphabetical order of all bindable names of the module; the names between are not used here).
 */
public class BR {
  /**
   * Id 0 means every property at once, so a change notified with it refreshes all bound
   * expressions.
   */
  public static final int _all = 0;

  public static final int allowHalfIncrements = 1;

  public static final int customHandler = 5;

  public static final int enabled = 6;

  public static final int eventListener = 7;

  public static final int exchange = 8;

  public static final int exchangeList = 9;

  public static final int fluidChange = 10;

  public static final int fluidUnits = 11;

  public static final int name = 13;

  public static final int stringUtil = 17;

  public static final int target = 18;

  public static final int useRange = 22;

  public static final int viewModel = 23;
}
