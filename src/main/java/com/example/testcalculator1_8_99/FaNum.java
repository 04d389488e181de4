/*
 * Converts Persian digits and the Persian decimal and thousands separators in a string to ASCII
 * digits, '.' and ',' by replacing each mapped character in turn.
 */
package com.example.testcalculator1_8_99;

public class FaNum {
    public static String convert(String str_number) {
 
        String [][] mChars= {{"0","۰"},{"1","۱"},{"2","۲"},{"3","۳"},{"4","۴"},{"5","۵"},{"6","۶"},{"7","۷"},{"8","۸"},{"9","۹"},{".","٫"},{",","٬"}};
        
        for(String[] n: mChars)
            str_number= str_number.replace(n[1], n[0]);
        
        return str_number;
    }
}
