/*
 * Holds one custom permission name as a string constant.
 */
package com.altetro.tyxapp;

public final class Manifest {
   public static final class permission {
      public static final String tyxapp = "getui.permission.GetuiService.com.altetro.tyxapp";
   }
}
