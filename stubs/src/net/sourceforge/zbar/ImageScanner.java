// Stand-in for zbar's scanner: decodes the frame's Y plane with zxing.
package net.sourceforge.zbar;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;

public class ImageScanner {
   final MultiFormatReader reader = new MultiFormatReader();
   SymbolSet results = new SymbolSet();

   public void setConfig(int symbology, int config, int value) {
   }

   /**
    * Unlike zbar, which may find several codes and honors setConfig, this returns only 0 or 1.
    */
   public int scanImage(Image image) {
      results = new SymbolSet();
      PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(image.data, image.width, image.height, 0, 0,
            image.width, image.height, false);
      try {
         results.add(new Symbol(reader.decode(new BinaryBitmap(new HybridBinarizer(source))).getText()));
      } catch (ReaderException e) {
      } finally {
         reader.reset();
      }
      return results.size();
   }

   public SymbolSet getResults() {
      return results;
   }
}
