package com.synetec.keepcarhelp.basis_modle.modle;

/*
{
data: [
    {
    value: 125 //大中小套装的参数值（直接填写的int）
     code: "SYCLDZ" //大中小套装,
        remark: "送洗车礼金(大中小套装参数) ¥" //送洗车礼金(大中小套装参数)
    },
            {
    value: 25 //大中小套装的参数值（直接填写的int）
     code: "SXCLJ" //送洗车礼金,
        remark: "送洗车礼金¥" //送洗车礼金
    }
]

}*/

public class GetCloudPurchaseParameters{
	/*
             value: 125 //大中小套装的参数值（直接填写的int）
		  code: "SYCLDZ" //大中小套装,
			 remark: "送洗车礼金(大中小套装参数) ¥" //送洗车礼金(大中小套装参数)
		*/
    public int value;
    public String code;
    public String remark;

}
