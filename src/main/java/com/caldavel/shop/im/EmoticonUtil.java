/*
 * Lists the 35 bracketed emoticon tags in a public mutable static array; each tag's position is
 * its index.
 */
package com.caldavel.shop.im;

public class EmoticonUtil {

  public static String[] emoticonData = new String[]{
      "[微笑]", "[吐舌头]", "[饿]", "[无语]",
      "[爱慕]", "[酷]", "[阴险]", "[亲亲]",
      "[可爱]", "[调皮]", "[委屈]", "[伤心]",
      "[睡]", "[难过]", "[呲牙]", "[大哭]",
      "[很惊讶]", "[惊讶]", "[大笑]", "[色]",
      "[拽]", "[害羞]", "[愤怒]", "[惊呆]",
      "[闭嘴]", "[赞]", "[拍手]", "[ok]",
      "[黑脸]", "[亲]", "[戒指]", "[钻石]",
      "[紫心]", "[粉心]", "[心]"
  };

}
