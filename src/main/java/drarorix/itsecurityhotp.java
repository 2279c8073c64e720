/*
 * Checks and resynchronises time-based one-time passwords against a 291-character record string
 * that carries an MD5 checksum and a TEA-encrypted token-info block. Each public path first
 * validates the record's checksum, then decrypts the block into a tokeninfoh, which supplies the
 * key, step length, clock offset, code length and last accepted step. It then derives a step index
 * from the current clock and computes HMAC-SHA1 codes for steps around it. On a match, the check
 * and sync methods rewrite the record with a new offset and last step. The two lookup methods only
 * read the record.
 */
package drarorix;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class itsecurityhotp {

	 /**
	  * Prefixed to the record before hashing in the checksum test; strSNStringKey is used when a
	  * record is rebuilt, so the two must stay equal for a rebuilt record to pass the test.
	  */
	 String strSeamoon = "KingKey20050328.88888888889999999999";
	 String strSNStringKey = "KingKey20050328.88888888889999999999";
	
	 /**
	  * Returns the current date and time from the default calendar, which uses the JVM's default
	  * time zone. Calendar months are zero-based, hence the +1.
	  */
	 public  otpdatetime GetBeijingTime()
	 {	       
	      otpdatetime d = new otpdatetime();    
	      try{
	    	  Calendar cal =Calendar.getInstance();
	       	  d.day = cal.get(Calendar.DAY_OF_MONTH);
	       	  d.year = cal.get(Calendar.YEAR);
	       	  d.month = cal.get(Calendar.MONTH) + 1 ;
	       	  d.hour = cal.get(Calendar.HOUR_OF_DAY);
	       	  d.minute = cal.get(Calendar.MINUTE);
	       	  d.second = cal.get(Calendar.SECOND);
	     }catch(Exception e){	}
	     return d;
	  }
	  /**
	   * Returns 1 only when the trimmed record is exactly 291 chars, has '6' at index 6, and chars
	   * 17..48 equal the MD5 of strSeamoon + chars 0..16 + chars 49 to the end; returns -1
	   * otherwise. A null argument throws on trim.
	   */
	  public int ITSecurity_CheckCB_v6(String pCB)
	   {
	       pCB = pCB.trim();
	       int iCBLen = pCB.length();
	       // Tests the length before charAt, so a string shorter than 7 chars returns -1 instead
	       // of throwing.
	       if (iCBLen < 7 || pCB.charAt(6) != '6')  
		        return -1;  
	       
		     if ((iCBLen != 291) )
		     {
		         return -1 ; 
		     }
		    
		     String cMd5InputStr =strSeamoon  ;
	          // The checksum covers everything except its own 32-char slot at 17..48.
	          cMd5InputStr = cMd5InputStr + (pCB.substring(0,17) );    
	          cMd5InputStr = cMd5InputStr + (pCB.substring(49));
	          MD5 m5 = new MD5(); 
	          String cMd5ResultStr = m5.getMD5ofStr(cMd5InputStr);	
	        	      
	        if (pCB.substring(17,49).equals(  cMd5ResultStr)  )
	        {
	           return 1;
	        }
	      return -1 ;
	   }

	 /**
	  * Decodes chars 49..288 (240 hex chars, 120 bytes) and TEA-decrypts them into pstHotpInfo[0].
	  * That element must already exist. Returns 0 for null arguments or a wrong length, 1
	  * otherwise. It does not test the checksum, so callers run ITSecurity_CheckCB_v6 first.
	  */
	 int KingKey_HOTP_GetInfoFromCB(String pInitCB, tokeninfoh[] pstHotpInfo)
	{
	    if ((pInitCB == null) || (pstHotpInfo == null) )
	         return 0 ;
	   if (pInitCB.length() != 291 ) return 0 ;
	   String tmpStr =pInitCB.substring(49,289);
	   tea t = new tea();
	   stringchange cg = new stringchange();
       byte tmpByteInit[] = cg.hexStringToByte(tmpStr);
       byte tmpByteResult[] = t.decryptByTea(tmpByteInit);
	    pstHotpInfo[0].settokeninfo(tmpByteResult);
	   return 1; 	   
	}
   
  /**
   * Re-encrypts the updated token info into a new record in pcResultCB[0]. It keeps chars 0..48,
   * appends the hex of the encrypted block plus "==", then replaces chars 17..48 with a fresh MD5
   * over key + prefix + tail. The substring(49,291) step requires the encrypted block to encode to
   * 240 hex chars, which gives a 291-char result.
   */
  private int KingKey_HOTP_GetNewCB(String pcInitCB ,
    	                               tokeninfoh stTokenInfo,
    	                               String[] pcResultCB)
    	   
    	  {
        		pcResultCB[0] = (pcInitCB) ;
                  
                  byte tmpByteInit[] = stTokenInfo.gettokeninfo() ;	                
	                tea t = new tea();
	                byte tmpByteResult[] = t.encryptByTea(tmpByteInit);                
	                stringchange cg = new stringchange();
	                String tmpStr = cg.bytesToHexString(tmpByteResult);    
	                 
	             pcResultCB[0]=(pcResultCB[0].substring(0,49))+ (tmpStr)+"=="  ;
	             String cMd5InputStr = strSNStringKey;
	          	 cMd5InputStr = cMd5InputStr + (pcResultCB[0].substring(0,17) ) ;
	          	cMd5InputStr = cMd5InputStr + ( pcResultCB[0].substring(49,291 ))   ;
	          	 MD5 m5 = new MD5(); 
	          	 String cMd5ResultStr = m5.getMD5ofStr(cMd5InputStr);
	               
	              pcResultCB[0]=(pcResultCB[0].substring(0,17))+ (cMd5ResultStr) +(pcResultCB[0].substring(49))   ;
	              return 1; 
	    	  }        
    	          
 
    	/**
    	 * Converts a number of steps into whole days, truncating. For example, 2880 steps of 30 s
    	 * is 86400 s, which is 1 day. Non-positive step counts and any interval other than 60, 30
    	 * or 20 give 0.
    	 */
    	public int KingKey_HOTP_GetSpaceDayBetweenLastTime(long SpaceMovingValue, int IntervalInSecond)
    	{
    		long lTotalSeconds;
    		int TotalDays;
    		if (SpaceMovingValue <= 0)
    		{
    			return 0;
    		}
    		if (IntervalInSecond != 60 && IntervalInSecond != 30 && IntervalInSecond != 20)
    		{
    			return 0;
    		}
    		// The product is taken as long, so large step counts cannot overflow int before the
    		// division.
    		lTotalSeconds = SpaceMovingValue * IntervalInSecond;
    		TotalDays = (int)(lTotalSeconds / (24 * 60 * 60));
    		return TotalDays;
    	}
    	

         /**
          * Returns 200 when the password matches a step near now and writes an updated record to
          * pResultCB[0]. Returns 300 for a wrong length, an unsupported interval or no match, and
          * -1 for an invalid record. pResultCB[0] holds the input record on every non-null failure
          * path.
          */
         int KingKey_HOTP_password_check(String pInitCB, String pPassword, String[] pResultCB)
    { 
    				tokeninfoh[] stHotpInfo = new tokeninfoh[1];
    				stHotpInfo[0] = new tokeninfoh();
    	    		long lTotalMovingValue;
    	    		byte[] OTP6Len = new byte[6];
    	    		byte[] OTP8Len = new byte[8]; 
    	    		int OTPCompareResul = 1;
    	    		stringchange sg = new stringchange();
    	    		long i;
    				int iTimeWindow;
    				int iLastTimebettwenDays;
    	    		if ((pInitCB == null) || (pPassword == null))
    	    		{
    	    			return -1;
    	    		}

    	    		  int checkInitCBResult = ITSecurity_CheckCB_v6(pInitCB);
    	    		  	// Set before the validity test so the caller gets the unchanged record
    	    		  	// back even when -1 is returned.
    	    		  	pResultCB[0]= (pInitCB);
    	    		  if (checkInitCBResult!=1)
    	    		  {
    	    			 return -1;
    	    		  }
    	    		  if (pInitCB.charAt(6) != '6')
    	    		  {
    	    			 return -1;
    	    		  }

    	    		   
    	    		  if ((pPassword.length() != 6) && (  pPassword.length() != 8 ))
    	    		  {  			 
    	    			 return 300;
    	    		  }

    	    		  if ( KingKey_HOTP_GetInfoFromCB(pInitCB, stHotpInfo)!=1 )
    	    		  {
    	    			  return -1; 
    	    		  }

    	    		  // The current step index under the token's interval, before the stored clock
    	    		  // offset is added.
    	    		  lTotalMovingValue = GetTotalMovingValueOfNow(stHotpInfo[0].OTPChangeTime);
    	    		  
    	    		  // The gap since the last accepted step, in days, selects how far around now
    	    		  // to search.
    	    		  iLastTimebettwenDays=KingKey_HOTP_GetSpaceDayBetweenLastTime( (lTotalMovingValue - stHotpInfo[0].LastLoginTotalMovingValue ) ,  stHotpInfo[0].OTPChangeTime) ;

    	    			// the longer the token was unused, the wider the search window
    	    			if (iLastTimebettwenDays <= 30 )
    	    			{
    	    				iTimeWindow = 5;
    	    			}
    	    			
    	    			else if(iLastTimebettwenDays>30 && iLastTimebettwenDays <= 90)
    	    			{
    	    				iTimeWindow = 10;
    	    			}
    	    			else if(iLastTimebettwenDays>90 && iLastTimebettwenDays <= 180 )
    	    			{
    	    				iTimeWindow = 15;				
    	    			}
    	    			else if(iLastTimebettwenDays>180 && iLastTimebettwenDays <= 360 )
    	    			{
    	    				iTimeWindow = 30;
    	    			}
    	    			else
    	    			{	    			  			
    	    				iTimeWindow = 45;
    	    			}
    	    			 // The window is counted in steps, so shorter steps get proportionally
    	    			 // more of them to cover the same minutes. For example, 5 steps at 60 s
    	    			 // equals 10 steps at 30 s or 15 steps at 20 s, all five minutes.
    	    			 switch(stHotpInfo[0].OTPChangeTime)
    	    			  {
    	    					case 60 :
    	    							break;     							
    	    					case 30 :
    	    							iTimeWindow=iTimeWindow*2;
    	    							break;
    	    					case 20 :
    	    							iTimeWindow=iTimeWindow*3;
    	    							break;
    	    					default:
    	    							return 300;
    	    			  			}
    	    			
    	    		 

                     // Tries every step from now-window to now+window, e.g. -10..10 for a 10-step
                     // window.
                     for (i = -1 * iTimeWindow; i <= iTimeWindow; i++)
    					 {
    						  // Steps at or before the last accepted one are skipped, so a code
    						  // that was already accepted, or an older one, cannot match again.
    						  if ((lTotalMovingValue + i) <= stHotpInfo[0].LastLoginTotalMovingValue)
    						  {
    							  continue;
    						  }
    							
    							  // The stored offset shifts the server's step to the token's
    							  // clock before the code is derived.
    							  FromKeyMovingValueGetOTP(stHotpInfo[0].Key, stHotpInfo[0].KeyLen, (lTotalMovingValue + i + stHotpInfo[0].TokenTimeOffsetMinute), OTP6Len, OTP8Len);
    						
    						   // OTPType 1 compares the 6-digit form; any other value compares the
    						   // 8-digit form.
    						   if (stHotpInfo[0].OTPType == 1)
    					   		{
    	    						   if ( sg.bytetoString(OTP6Len).equals(pPassword) )
    						           {
    						                  OTPCompareResul=0;
    						           } 
    					   		}
    					   		else
    					   		{
    					   			if (sg.bytetoString(OTP8Len).equals(pPassword))
    					   	        {
    					   	               OTPCompareResul=0;
    					   	        }
    					   		}
    						
    							  if ( OTPCompareResul ==0 )  //密码验证通过
    							  {
    								  /*密码验证通过 更新数据 返回*/
    									
    									stHotpInfo[0].TokenTimeOffsetMinute = (stHotpInfo[0].TokenTimeOffsetMinute + i);
    									// Stores the unshifted current step, not now+i, as the new
    									// lower bound for later matches.
    									stHotpInfo[0].LastLoginTotalMovingValue = lTotalMovingValue;
    									KingKey_HOTP_GetNewCB(pInitCB, stHotpInfo[0], pResultCB);
    								return 200;
    							  }
    				     }
    				     pResultCB[0]=(pInitCB) ;//返回原CB
    				     return 300;
    	    			
    	    }
              
    /**
     * Same flow and return codes as the check method, but with a much wider window for re-aligning
     * a token that has drifted far.
     */
    int KingKey_HOTP_password_syn(String pInitCB, String pPassword, String[] pResultCB)
    { 
    					tokeninfoh[] stHotpInfo = new tokeninfoh[1];
    					stHotpInfo[0] = new tokeninfoh();
        	    		long lTotalMovingValue;
        	    		byte[] OTP6Len = new byte[6];
        	    		byte[] OTP8Len = new byte[8]; 
        	    		int OTPCompareResul = 1;
        	    		stringchange sg = new stringchange();
        	    		long i;
        				int iTimeWindow;
        				int iLastTimebettwenDays;

        	    		if ((pInitCB == null) || (pPassword == null))
        	    		{
        	    			return -1;
        	    		}

        	    		  int checkInitCBResult = ITSecurity_CheckCB_v6(pInitCB);
        	    		  pResultCB[0]=(pInitCB);
        	    		  if (checkInitCBResult!=1)
        	    		  {
        	    			 return -1;
        	    		  }
        	    		  if (pInitCB.charAt(6) != '6')
        	    		  {
        	    			 return -1;
        	    		  }

        	    		  if ((pPassword.length() != 6) && (  pPassword.length() != 8 ))
        	    		  {  			 
        	    			 return 300;
        	    		  }

        	    		  if (KingKey_HOTP_GetInfoFromCB(pInitCB, stHotpInfo) !=1 )
        	    		  {
        	    			  return -1; 
        	    		  }

        	    		   lTotalMovingValue = GetTotalMovingValueOfNow(stHotpInfo[0].OTPChangeTime);
        	    		   
        	    		  iLastTimebettwenDays=KingKey_HOTP_GetSpaceDayBetweenLastTime( (lTotalMovingValue - stHotpInfo[0].LastLoginTotalMovingValue ) ,  stHotpInfo[0].OTPChangeTime) ;
        	    		  
        	    			// synchronisation searches a wider window than a normal check
        	    			if (iLastTimebettwenDays <= 540 )
        	    			{
        	    				iTimeWindow = 60;
        	    			}
        	    		
        	    			else
        	    			{
        	    				iTimeWindow = 90;
        	    			}
        	    			 switch(stHotpInfo[0].OTPChangeTime)
        	    			  {
        	    			  		
        	    					case 60 :
        	    							break;     							
        	    					case 30 :
        	    							iTimeWindow=iTimeWindow*2;
        	    							break;
        	    					case 20 :
        	    							iTimeWindow=iTimeWindow*3;
        	    							break;
        	    					default:
        	    							return 300;
        	    			  			}

    				// Up to 541 codes are computed here at 20 s intervals (90*3*2+1).
    				for (i = -1 * iTimeWindow; i <= iTimeWindow; i++)
    				{
    		
    					if (((lTotalMovingValue + i) <= stHotpInfo[0].LastLoginTotalMovingValue))
    					{
    						continue;
    					}
							
    						  FromKeyMovingValueGetOTP(stHotpInfo[0].Key, stHotpInfo[0].KeyLen, (lTotalMovingValue + i + stHotpInfo[0].TokenTimeOffsetMinute), OTP6Len, OTP8Len);
    					
    				if (stHotpInfo[0].OTPType == 1)
    					   		{
    	    						   if ( sg.bytetoString(OTP6Len).equals(pPassword) )
    						           {
    						                  OTPCompareResul=0;
    						           } 
    					   		}
    					   		else
    					   		{
    					   			if (sg.bytetoString(OTP8Len).equals(pPassword))
    					   	        {
    					   	               OTPCompareResul=0;
    					   	        }
    					   		}
    						
							if ( OTPCompareResul ==0 )  //密码验证通过
							{
								//密码验证通过 更新数据 返回	
								stHotpInfo[0].TokenTimeOffsetMinute = (stHotpInfo[0].TokenTimeOffsetMinute + i);
								stHotpInfo[0].LastLoginTotalMovingValue = lTotalMovingValue;
								KingKey_HOTP_GetNewCB(pInitCB, stHotpInfo[0], pResultCB);
    				 				return 200;
    							 	}   
    						}
    						pResultCB[0]=(pInitCB);
    						return 300;
    	    					
    	    }
           

        
                   
    		/**
    		 * Seconds since the epoch divided by the interval, truncating. For example, 1000000 s
    		 * at 30 s per step gives step 33333. An interval of 0 throws ArithmeticException.
    		 */
    		long GetTotalMovingValueOfNow(int IntervalInSecond)
    	    		
    	    	{			
    	    		long TotalMovingValue =0;    			
    	    		Date d = new Date();
    	    		TotalMovingValue = d.getTime()/1000;
    	    		TotalMovingValue = TotalMovingValue / IntervalInSecond;
    	    		return TotalMovingValue;
    	    		
    	    	}

    	    			
    		/**
    		 * Builds the 8-byte counter from the step, then HMAC-SHA1s it with a 20-byte key
    		 * length and truncates the digest into both code lengths. The results are written into
    		 * the caller's arrays.
    		 */
    		void FromKeyMovingValueGetOTP(byte[] key, int iKeyLen, long lMovingValue, byte[] OTP6Len, byte[] OTP8Len)
    			{			
    				byte[] InfoData = new byte[8];			
    				GetInfoDataFromMovingValue(InfoData, lMovingValue);
    				oath h = new oath();
    				byte[] digest = h.getHmacSHA1(InfoData, 8, key, 20);
    			    FromDigestGet6Len8LenPassword(digest, OTP6Len, OTP8Len);
    				return;				
    			}	
    		

    			/**
    			 * Writes the step as an 8-byte big-endian counter, with the top four bytes forced
    			 * to zero. For example, 0x01020304 becomes 00 00 00 00 01 02 03 04.
    			 */
    			void GetInfoDataFromMovingValue(byte[] InfoData, long lMovingValue)
    			{
    				InfoData[0]=0;
    				InfoData[1]=0;
    				InfoData[2]=0;
    				InfoData[3]=0;
    				// big-endian low 32 bits of the moving value
    				InfoData[4] = (byte)((lMovingValue & 0xff000000) >> 24);
    				InfoData[5] = (byte)((lMovingValue & 0xff0000) >> 16);
    				InfoData[6] = (byte)((lMovingValue & 0xff00) >> 8);
    				InfoData[7] = (byte)(lMovingValue & 0xff);
    				
    			}

    		/**
    		 * Applies HOTP dynamic truncation to a 20-byte digest, then writes eight ASCII digits
    		 * and the last six of them.
    		 */
    		void FromDigestGet6Len8LenPassword(byte[] hmac_result, byte[] Password6Len, byte[] Password8Len)
    	{
    		            
    			
    		// The low nibble of the last byte is 0..15, so offset+3 stays at most 18, inside the
    		// 20-byte digest.
    		int offset = hmac_result[19] & 0x0f;
    		// Masking the first byte with 0x7f clears the sign bit, so bin_code is a non-negative
    		// 31-bit value.
    		int bin_code =	(hmac_result[offset] & 0x7f) << 24
    		        | (hmac_result[offset+1] & 0xff) << 16
    		        | (hmac_result[offset+2] & 0xff) << 8
    		        | (hmac_result[offset+3] & 0xff) ;


    		// Keeps eight decimal digits; adding 48 turns each digit into its ASCII character. For
    		// example, 12345678 becomes the bytes "12345678".
    		int HOTP = bin_code % 100000000;
    		Password8Len[0] = (byte) ((HOTP / 10000000)  + 48);
    		Password8Len[1] = (byte) (((HOTP % 10000000) / 1000000)   + 48);
    		Password8Len[2] = (byte) (((HOTP % 1000000) / 100000) + 48);
    		Password8Len[3] = (byte) (((HOTP % 100000) / 10000) + 48);
    		Password8Len[4] = (byte) (((HOTP % 10000) / 1000) + 48);
    		Password8Len[5] = (byte) (((HOTP % 1000) / 100) + 48);
    		Password8Len[6] = (byte) (((HOTP % 100) / 10) + 48);
    		Password8Len[7] = (byte) ((HOTP % 10) + 48);  

    		// The 6-digit code is the last six digits of the 8-digit one. For example, 12345678
    		// gives "345678", the same as bin_code % 1000000.
    		Password6Len[0]=Password8Len[2];
    		Password6Len[1]=Password8Len[3];
    		Password6Len[2]=Password8Len[4];
    		Password6Len[3]=Password8Len[5];
    		Password6Len[4]=Password8Len[6];
    		Password6Len[5]=Password8Len[7];
    		return;
    	}
    	
    	
    			
    	// 在当前时间前后一天内查找该密码对应的时间
    	public  String seamoonotpgetpasswordtime(String pInitCB, String pPassword,int year,int month,int day)
    	{
    	    		long lTotalMovingValue;
    	    		long checktime = new Date().getTime()/1000;
    	    		
    	    		tokeninfoh[] stHotpInfo = new tokeninfoh[1];
    				stHotpInfo[0] = new tokeninfoh();
    	    		byte[] OTP6Len = new byte[6];
    	    		byte[] OTP8Len = new byte[8]; 
    	    		int OTPCompareResul = 1;
    	    		stringchange sg = new stringchange();
    	    		long i;
    				int iTimeWindow;
    				
    				if ((pInitCB == null) || (pPassword == null))
    	    		{
    	    			return "";
    	    		}

    	    		  int checkInitCBResult = ITSecurity_CheckCB_v6(pInitCB);
    	    		  if (checkInitCBResult!=1)
    	    		  {
    	    			 return "";
    	    		  }
    	    		  if (pInitCB.charAt(6) != '6')
    	    		  {
    	    			 return "";
    	    		  }

    	    		  if ((pPassword.length() != 6) && (  pPassword.length() != 8 ))
    	    		  {  			 
    	    			 return "";
    	    		  }

    	    		  if ( KingKey_HOTP_GetInfoFromCB(pInitCB, stHotpInfo)!=1 )
    	    		  {
    	    			  return ""; 
    	    		  }
    	    		  
    	    		  lTotalMovingValue = GetTotalMovingValueOfNow(stHotpInfo[0].OTPChangeTime);
    	    		  
    	    			// 1440 steps of 60 s is one day; the interval scaling below keeps the span
    	    			// at a day for shorter steps.
    	    			iTimeWindow = 24 * 60;
    	    			 switch(stHotpInfo[0].OTPChangeTime)
    	    			  {
    	    					case 60 :
    	    							break;     							
    	    					case 30 :
    	    							iTimeWindow=iTimeWindow*2;
    	    							break;
    	    					case 20 :
    	    							iTimeWindow=iTimeWindow*3;
    	    							break;
    	    					default:
    	    							return "";
    	    			  			}
    	    			
                     for (i = -1 * iTimeWindow; i <= iTimeWindow; i++)
    					 {
                     		
                    	  if ((lTotalMovingValue + i) <= stHotpInfo[0].LastLoginTotalMovingValue)
    					  {
    							continue;
    					  }
                    	   
    							  FromKeyMovingValueGetOTP(stHotpInfo[0].Key, stHotpInfo[0].KeyLen, (lTotalMovingValue + i + stHotpInfo[0].TokenTimeOffsetMinute), OTP6Len, OTP8Len);
    						
    						   if (stHotpInfo[0].OTPType == 1)
    					   		{
    	    						   if ( sg.bytetoString(OTP6Len).equals(pPassword) )
    						           {
    						                  OTPCompareResul=0;
    						           } 
    					   		}
    					   		else
    					   		{
    					   			if (sg.bytetoString(OTP8Len).equals(pPassword))
    					   	        {
    					   	               OTPCompareResul=0;
    					   	        }
    					   		}
    						
    							  if ( OTPCompareResul ==0 )  
    							  {
    								 // Converts the matched step back to epoch seconds on the
    								 // token's clock. The difference from checktime moves the
    								 // current calendar to that moment. For example, a difference
    								 // of 5400 s shifts it 90 minutes ahead.
    								 long nowtime = (lTotalMovingValue + i + stHotpInfo[0].TokenTimeOffsetMinute) * stHotpInfo[0].OTPChangeTime;
    								long temptime = nowtime - checktime ;
    								Calendar cal = Calendar.getInstance();
    									cal.add(Calendar.SECOND, (int)temptime);
    									
    										String s = Integer.toString(cal.get(Calendar.YEAR)) +"-";
    										s = s +Integer.toString(cal.get(Calendar.MONTH)+1) + "-";
    										s = s + Integer.toString(cal.get(Calendar.DAY_OF_MONTH))+" ";
    										s =  s +Integer.toString(cal.get(Calendar.HOUR_OF_DAY))+":";
    										s = s +Integer.toString(cal.get(Calendar.MINUTE));

    							    	    return s;
    					    	  }
    				     }
    				     return "";
    	    			
    	    }
           

       
    	
    	
    	/**
    	 * Lists every code between the two given times on the given date as a comma-separated
    	 * string. The ends are inclusive and the times are read in the default time zone. Returns
    	 * "" for an invalid record. Unlike the check paths, it does not skip steps at or before
    	 * the last accepted one.
    	 */
    	public  String seamoonotpgetpasswords(String pInitCB,int year,int month,int day,int FromTimeHour,int FromTimeMinute,int ToTimeHour,int ToTimeMinute)
    	{
    				String str="";
    				tokeninfoh[] stHotpInfo = new tokeninfoh[1];
    				stHotpInfo[0] = new tokeninfoh();
    	    		long lTotalMovingValue;
    	    		byte[] OTP6Len = new byte[6];
    	    		byte[] OTP8Len = new byte[8]; 
    	    		stringchange sg = new stringchange();
    	    		long i;
    				
    				if (pInitCB == null)
    	    		{
    	    			return "";
    	    		}
    	    			  int checkInitCBResult = ITSecurity_CheckCB_v6(pInitCB);
    	    		  if (checkInitCBResult!=1)
    	    		  {
    	    			 return "";
    	    		  }
    	    		  
    	    		  if (pInitCB.charAt(6) != '6')
    	    		  {
    	    			 return "";
    	    		  }

    	    		  if ( KingKey_HOTP_GetInfoFromCB(pInitCB, stHotpInfo)!=1 )
    	    		  {
    	    			  return ""; 
    	    		  }
    	    		  
    	    		  lTotalMovingValue = GetTotalMovingValueOfNow(stHotpInfo[0].OTPChangeTime);
    	    		   
    	    		  {
    	    				SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
    	    				
    	    				ParsePosition pos = new ParsePosition(0);
    	    				ParsePosition pos2 = new ParsePosition(0);
    	    				// Fields are written without zero padding; the parser accepts them
    	    				// because pattern letter counts do not bind numeric field widths when
    	    				// parsing.
    	    				String timestr1 = Integer.toString(year) + "-"+Integer.toString(month)+ "-" + Integer.toString(day) + " " + Integer.toString(FromTimeHour) + ":" + Integer.toString(FromTimeMinute) + ":00";
    	    				String timestr2 = Integer.toString(year) + "-"+Integer.toString(month)+ "-" + Integer.toString(day) + " " + Integer.toString(ToTimeHour) + ":" + Integer.toString(ToTimeMinute)+ ":00";
    	    				Date time1 = formatter.parse(timestr1, pos); 
    	    				Date time2 = formatter.parse(timestr2,pos2);
    	    				long i1 = (int)(time1.getTime()/1000);
    	    				long i2 = (int)(time2.getTime()/1000);
    	    				
    	    				// Turns each time into a step index. For example, 10:00 to 10:02 at 60
    	    				// s spans three steps, which gives three codes.
    	    				i1 = i1 / stHotpInfo[0].OTPChangeTime;
    	    				i2 = i2 / stHotpInfo[0].OTPChangeTime;
    	    				
    	    				long iTimeWindow = 0;
    	    				long iTimeWindow2 = 0;
    	    				// Orders the two indices, so passing the times in reverse order gives
    	    				// the same list.
    	    				if (i1 < i2)
    	    				{
    	    					iTimeWindow = i1;
    	    					iTimeWindow2 = i2;
    	    				}
    	    				else
    	    				{
    	    					iTimeWindow = i2;
    	    					iTimeWindow2 = i1;
    	    				}
    	    				for (i = iTimeWindow; i <= iTimeWindow2; i++)
        					 {
    	    					// The stored offset is added here as in the check paths, so the
    	    					// listed codes follow the token's clock.
    	    					FromKeyMovingValueGetOTP(stHotpInfo[0].Key, stHotpInfo[0].KeyLen, i + stHotpInfo[0].TokenTimeOffsetMinute, OTP6Len, OTP8Len);
								if (stHotpInfo[0].OTPType == 1)
								{
									str = str + sg.bytetoString(OTP6Len) +",";
								}
								else
								{
									str = str + sg.bytetoString(OTP8Len) +",";
     						   	}
    					 	}	
    	    			}
    				// Removes the trailing comma; with no codes the string stays empty.
    				if (str.length() > 0)
    				{
    					str = str.substring(0,str.length() -1);
    				}
    				return str;
    				
    	    			
    	    }
           

       
}
