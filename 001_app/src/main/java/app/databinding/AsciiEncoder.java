/*
 * Turns the character at context.position into ASCII-mode codewords. A run of at least two digits
 * is packed into one codeword. If the look-ahead picks another mode, it writes a switch codeword
 * and sets context.newEncoding without consuming input. Otherwise one character becomes one or two
 * codewords. Each call consumes at most two characters.
 */
package app.databinding;

public final class AsciiEncoder implements SymbolEncoder {

  @Override
  public void encode(EncoderContext context) {
    //从其他编码模式切换到 ASCII 模式时，如果后面紧邻的是 2 个数字，
    //此时可以用 双字节数值压缩编码 简化流程
    String msg = context.message;
    int startPos = context.position;
    int len = msg.length();
    int digitCount = 0;
    // The loop stops at the first non-digit or at the end of the message; once startPos reaches
    // len the update keeps the old c, so charAt is never called past the end.
    if (startPos < len) {
      for (char c = msg.charAt(startPos);
           IoUtils.isDigit(c) && startPos < len;
           c = startPos < len ? msg.charAt(startPos) : c) {
        digitCount++;
        startPos++;
      }
    }
    if (digitCount >= 2) {
      int num1 = context.message.charAt(context.position);
      int num2 = context.message.charAt(context.position + 1);
      if (!IoUtils.isDigit((char) num1) || !IoUtils.isDigit((char) num2)) {
        throw new IllegalArgumentException("not digits: " + (char) num1 + (char) num2);
      }
      num1 -= '0';
      num2 -= '0';
      // Two digits become one codeword of 10*first+second+130, so "42" gives 4*10+2+130 = 172, and
      // all pairs fall in 130 to 229.
      context.codewords.append((char) (10 * num1 + num2 + 130));
      context.position += 2;
      return;
    }
    int curCode = context.getCurrentChar();
    // 判断下一个编码模式
    int newMode = IoUtils.lookAheadMode(context.message, context.position, 0);
    // Mode 0 means stay in ASCII. Any other mode appends its own switch codeword and leaves
    // position unchanged, so the next encoder consumes this character.
    if (newMode != 0) {
      switch (newMode) {
        case 5:
          context.codewords.append('\u00e7');
          context.newEncoding = 5;
          break;
        case 1:
          context.codewords.append('\u00e6');
          context.newEncoding = 1;
          break;
        case 2:
          context.codewords.append('\u00ef');
          context.newEncoding = 2;
          break;
        case 3:
          context.codewords.append('\u00ee');
          context.newEncoding = 3;
          break;
        case 4:
          context.codewords.append('\u00f0');
          context.newEncoding = 4;
          break;
        default:
          throw new IllegalStateException("Illegal mode: " + newMode);
      }
    }else if (IoUtils.isExtendedAscii((char) curCode)) {  //当前的字符符合ISO/IEC 8859-1（窄带拉丁文）
      context.codewords.append('\u00eb') ;
      // The character goes out as a prefix codeword followed by curCode-127, so 200 becomes 73.
      context.codewords.append((char) (curCode - 128 + 1));
      context.position++;
    } else {
      // Plain characters are shifted up by one, so 'A' (65) becomes 66.
      context.codewords.append((char) (curCode + 1));
      context.position++;
    }
  }
}
