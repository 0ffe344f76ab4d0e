// Stand-in for zbar's image: a frame whose first width*height bytes are the luminance (Y) plane.
package net.sourceforge.zbar;

public class Image {
   final int width;
   final int height;
   byte[] data;

   public Image(int width, int height, String format) {
      this.width = width;
      this.height = height;
   }

   public void setData(byte[] data) {
      this.data = data;
   }
}
