/*
 * Unit tests that pin down the chart helpers by example: biorhythm levels, MD5 hex output,
 * replacing the place in a chart command, and folding and classifying chart type numbers.
 */
package com.valrato.cc.util2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valrato.cc.model.Item3;

import org.junit.Test;

public class UtilRulesTest {
   @Test
   public void biorhythmLevelsFollowTheirPeriods() {
      // Two fixed points are checked: day 7 of a 28-day period must give exactly 1, and day 23 of
      // a 23-day period exactly 0.
      assertEquals(1.0D, FateLevelCalculator.level(7F, 28), 1e-9);
      assertEquals(0.0D, FateLevelCalculator.level(23F, 23), 1e-9);
      double[] all = FateLevelCalculator.allLevels(7F);
      assertEquals(1.0D, all[0], 1e-9);
      // Index 0 of allLevels must match the 1.0 checked above for day 7, and index 3 must equal
      // combiLevel for the same day.
      assertEquals(FateLevelCalculator.combiLevel(7F), all[3], 1e-9);
      assertEquals(-1, FateLevelCalculator.signum(-0.5D));
   }

   @Test
   public void md5GivesLowercaseHex() {
      // This is the standard MD5 digest of "abc" as 32 lowercase hex digits; the byte-array entry
      // must give the same string.
      assertEquals("900150983cd24fb0d6963f7d28e17f72", HashUtils.md5("abc"));
      assertEquals(HashUtils.md5("abc"), HashUtils.getMessageDigest("abc".getBytes()));
   }

   @Test
   public void placeChangeKeepsTheCommandsDate() {
      Item3 item = new Item3();
      item.astrocmd = "-qa 5 20 1990 08:30 0 -8.0 116.4 39.9";
      // setPlace rewrites only the last two fields of the command (longitude, then latitude), so
      // the date, time and zone fields still parse back to the same birth date.
      CommonUtils2.setPlace(item, "上海", "121.5", "31.2");
      assertEquals("-qa 5 20 1990 08:30 0 -8.0 121.5 31.2", item.astrocmd);
      assertEquals("1990-05-20 08:30", CommonUtils2.dashDateTimeFormat.format(CommonUtils2.getBirthDate(item)));
      assertArrayEquals(new String[] {"121.5", "31.2"}, CommonUtils2.getPlace(item));
   }

   @Test
   public void chartTypesFoldAndClassify() {
      // Worked cases: 22 folds to 9, a negative type falls to 0, and 12 passes through unchanged.
      assertEquals(9, ChartTypes.standardType(22));
      assertEquals(0, ChartTypes.standardType(-3));
      assertEquals(12, ChartTypes.standardType(12));
      assertTrue(ChartTypes.isRelationChart(26));
      assertFalse(ChartTypes.isRelationChart(1));
      assertTrue(ChartTypes.isTimeChart(20));
      assertEquals(2, ChartTypes.chartCategory(8));
      assertEquals(1, ChartTypes.chartCategory(0));
   }
}
