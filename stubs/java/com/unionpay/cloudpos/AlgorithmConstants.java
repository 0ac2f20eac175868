// Stand-in for the UnionPay cloud POS SDK (not served by any registry): the constants interface that
// the committed ext.AlgorithmConstantsExt extends; the app uses none of its members.
package com.unionpay.cloudpos;

public interface AlgorithmConstants {
}
