/*
 * Restores resource files that are stored as five reordered byte segments, and caches the results
 * on disk. decodePart maps a .bin name to its target name, asks the Preloader for the output path
 * and, unless that file exists, calls decodeFileStream. That method reads the whole input and cuts
 * it into pieces sized by the segment order 2, 4, 1, 5, 3. It then sorts the pieces back to 1 to 5
 * with comparatorIdx, joins them with byteMergerAll and writes the file.
 */
package com.talratra.g1;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class DragonClothesDecode {
  protected Preloader preloader;
  DragonClothesDecode(Preloader _preloader) {
    preloader = _preloader;
  }
  /**
   * Only the first matching suffix counts: _x.bin becomes _ske.json and _y.bin becomes _tex.json,
   * both written as text, while _z.bin becomes _tex.png, written as binary. A name with none of
   * these suffixes gets an empty target name and is treated as text.
   */
  public String decodePart(InputStream is, String resName) throws IOException {
    String targetName;
    int partIndex = 0;
    if (resName.contains("_x.bin")) {
      targetName = resName.replace("_x.bin", "_ske.json");
      partIndex = 0;
    } else if (resName.contains("_y.bin")) {
      targetName = resName.replace("_y.bin", "_tex.json");
      partIndex = 1;
    } else if (resName.contains("_z.bin")) {
      targetName = resName.replace("_z.bin", "_tex.png");
      partIndex = 2;
    } else {
      targetName = "";
    }
    String path = this.preloader.getDecodeClothePath(targetName);
    boolean isStrFile = partIndex != 2;
    File f = new File(path);

    // An existing output file counts as a finished decode and is reused without reading is; the
    // target name is returned either way.
    if (f.exists()) {
      Log.i("decoder","has cache:"+targetName);
    } else {
      decodeFileStream(path, isStrFile, is, new ArrayList<>());
      Log.i("decoder","has create:"+targetName);
    }
    return targetName;
  }
  public String decodePart(File f, String resName) throws IOException {
    String targetName;
    int partIndex = 0;
    if (resName.contains("_x.bin")) {
      targetName = resName.replace("_x.bin", "_ske.json");
      partIndex = 0;
    } else if (resName.contains("_y.bin")) {
      targetName = resName.replace("_y.bin", "_tex.json");
      partIndex = 1;
    } else if (resName.contains("_z.bin")) {
      targetName = resName.replace("_z.bin", "_tex.png");
      partIndex = 2;
    } else {
      targetName = "";
    }
    String path = this.preloader.getDecodeClothePath(targetName);
    boolean isStrFile = partIndex != 2;
    File out = new File(path);

    if (out.exists()) {
      Log.i("decoder","has cache:"+targetName);
    } else {
      ArrayList<TmpBytes>  tmpArr = new ArrayList<>();
      // The missing-source check comes after the cache check, so null is returned only when
      // neither the output file nor the source file exists.
      if(!f.exists()) return null;
      FileInputStream in = new FileInputStream(f);
      decodeFileStream(path, isStrFile, in, tmpArr);
      Log.i("decoder","has create:"+targetName);
    }
    return targetName;
  }

  /**
   * The caller passes an empty tmpArr, because read chunks are appended to it and then sorted with
   * whatever it holds. inStream is always closed. A read or write error is thrown, and no output
   * file is left.
   */
  public void decodeFileStream(String path,boolean isStrFile, InputStream inStream, ArrayList<TmpBytes> tmpArr) throws IOException {
    // 解密文件
    try {
      // The stream is read whole first: available() and a single read may each give less than
      // its full length.
      ByteArrayOutputStream whole = new ByteArrayOutputStream();
      byte[] chunk = new byte[8192];
      for (int n; (n = inStream.read(chunk)) != -1; ) {
        whole.write(chunk, 0, n);
      }
      int available = whole.size();
      // Each value is a cut position given as a percent of the total, not a width. For 1000 bytes
      // the ends are 10, 300, 330, 540 and, because the last segment always ends at the total,
      // 1000.
      double cutPercents[] = {1, 30, 33, 54, 7};
      ArrayList<int[]> segments = new ArrayList<>();
      int end = 0;
      int start = 0;
      for (int i = 0; i < 5; i++) {
        double v = cutPercents[i];
        if (i == 4) {
          end = available;
        } else {
          end = (int) Math.floor(v / 100.0 * available);
        }
        segments.add(new int[] { start, end });
        start = end;
      }
      byte[] buffer;
      BufferedInputStream bis = new BufferedInputStream(new ByteArrayInputStream(whole.toByteArray()));
      // The input holds the segments in the order 2, 4, 1, 5, 3, so each read takes that segment's
      // length and tags it with its number. For 1000 bytes the reads are 290, 210, 10, 460 and 30
      // bytes.
      int[] seq = { 2, 4, 1, 5, 3 };
      for (int i = 0; i < 5; i++) {
        int idx = seq[i];
        int[] segment = segments.get(idx - 1);
        buffer = new byte[segment[1] - segment[0]];
        bis.read(buffer);
        tmpArr.add(new TmpBytes(idx, buffer));
      }
      // 根据原索引排序
      Collections.sort(tmpArr, this.comparatorIdx);
      bis.close();
    } catch (IOException e) {
      e.printStackTrace();
      inStream.close();
      throw e;
    }
    inStream.close();
    // 将解密的文件保存到
    try {
      // The parent folder is taken as the text before the last '/' and is created when missing.
      String folderPath = path.substring(0, path.lastIndexOf("/"));
      File f = new File(folderPath);
      if (!f.exists()) {
          f.mkdirs();
      }
      f = new File(path);
      if (!f.exists()) {
          f.createNewFile();
      }
      FileOutputStream fos = new FileOutputStream(f); 
      byte[] arr = byteMergerAll(tmpArr);
      if (isStrFile) {
          String sstr = new String(arr, StandardCharsets.UTF_8);
          utils.writeString(sstr, fos);
      } else {
          fos.write(arr);
          fos.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      Log.i("rrrr","路径异常："+path);
      new File(path).delete();
      throw e;
    }
  }
  /**
   * Sorts ascending by idx, so after sorting the pieces sit in segment order 1 to 5, whatever
   * order they were read in.
   */
  Comparator<TmpBytes> comparatorIdx = new Comparator<TmpBytes>(){

    @Override
    public int compare(TmpBytes o1, TmpBytes o2) {
      if (o1.idx == o2.idx) {
        return 0;
      }
      if (o1.idx > o2.idx) {
        return 1;
      }
      return -1;
    }
    
  };
  public static void setBytes(byte[] dest, byte[] source, int start) {
    int len = source.length;
    for(int i=0;i<len;i++) {
      dest[start] = source[i];
      start++;
    }
  }

  /**
   * Sums all piece lengths first so that one array of the exact size is allocated, then copies
   * each piece at a running offset; an empty list gives an empty array.
   */
  public static byte[] byteMergerAll(ArrayList<TmpBytes> tmpArr) {
      int sum = 0;
      int len = tmpArr.size();
      for (int i = 0; i < len; i++) {
        sum += tmpArr.get(i).data.length;
      }

      int i=0;
      int offset = 0;
      byte[] dest = new byte[sum];
      for(i=0;i<len;i++) {
        byte[]  tmp = tmpArr.get(i).data;  
        System.arraycopy(tmp, 0, dest, offset, tmp.length);
        offset += tmp.length;
      }

      return dest;
  }
}
