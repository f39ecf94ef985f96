/*
 * Supplies the Traditional Chinese (zh_TW) message table for security log and error keys OWS-20001
 * through OWS-20098. A single static two-dimensional array holds a marker row followed by
 * key/message pairs, and the overridden getContents hands that array to the LogMessageBundle base
 * class, which does the lookup. The _zh_TW suffix on the class name follows the Java resource
 * bundle naming for a locale variant, so a lookup for that locale can resolve to this class by
 * name. The class keeps no state beyond the array.
 */
package oracle.security.wss;

import oracle.j2ee.ws.common.LogMessageBundle;

/**
 * Each key here should match a key in the other locale bundles of this family. A message missing
 * from this table is then left for the bundle lookup to resolve from elsewhere, rather than being
 * reported here. Implementing SecurityMessageID puts that interface's members in scope for this
 * class.
 */
public class SecurityMessageBundle_zh_TW extends LogMessageBundle
		implements
			SecurityMessageID {
	static final Object[][] CONTENTS = {
			// OJDL marker entry
			LogMessageBundle.OJDL_MARKER_CONTENTS,

			// Message keys and their human readable messages
			{
					"OWS-20001",
					"\u627E\u4E0D\u5230\u547D\u540D\u7A7A\u9593\u70BA: {0} \u540D\u7A31\u70BA: {1} \u7684\u5143\u7D20" },
			{
					"OWS-20002",
					"\u5728\u300C\u9023\u63A5\u57E0/\u5168\u57DF\u5C64\u6B21\u300D\u627E\u4E0D\u5230\u52A0\u5BC6\u91D1\u9470" },
			{
					"OWS-20003",
					"\u300CXML \u7C3D\u7AE0\u300D\u9A57\u8B49\u5931\u6557" },
			{
					"OWS-20004",
					"\u300C\u7C3D\u7F72\u8005\u6191\u8B49\u300D\u9A57\u8B49\u5931\u6557, \u7C3D\u7F72\u8005\u6191\u8B49 = {0}" },
			{
					"OWS-20005",
					"\u627E\u4E0D\u5230\u8981\u7C3D\u7F72\u7684\u5143\u7D20: {0} {1}" },
			{
					"OWS-20006",
					"\u627E\u4E0D\u5230\u52A0\u5BC6\u5143\u7D20: {0} {1}" },
			{ "OWS-20007",
					"\u8655\u7406 saml \u8981\u6C42\u6642\u767C\u751F\u932F\u8AA4" },
			{ "OWS-20008",
					"\u7C3D\u7F72\u8981\u6C42\u6642\u767C\u751F\u932F\u8AA4" },
			{ "OWS-20009",
					"\u8F49\u63DB\u56DE\u61C9\u6642\u767C\u751F\u932F\u8AA4" },
			{ "OWS-20010", " \u7121\u6548\u7684\u4E3B\u65E8\u78BA\u8A8D\u65B9\u6CD5: {0}" },
			{ "OWS-20011", "\u907A\u6F0F x509 \u8A18\u865F: {0}" },
			{ "OWS-20012", "\u627E\u4E0D\u5230\u4F7F\u7528\u8005\u540D\u7A31" },
			{
					"OWS-20013",
					"\u672A\u8A2D\u5B9A\u6536\u4EF6\u8005\u91D1\u9470 / \u5225\u540D {0}" },
			{
					"OWS-20014",
					"\u627E\u4E0D\u5230\u8981\u52A0\u5BC6\u7684\u6191\u8B49" },
			{
					"OWS-20015",
					"\u7121\u6CD5\u4F7F\u7528 KEY_ENCIPHERMENT \u7684\u6191\u8B49" },
			{
					"OWS-20016",
					"\u7C3D\u7F72\u5143\u7D20\u4E2D\u7684 localpart \u7121\u6548 : {0}" },
			{
					"OWS-20017",
					"\u52A0\u5BC6\u5143\u7D20\u4E2D\u7684 localpart \u7121\u6548 : {0}" },
			{ "OWS-20018",
					"\u627E\u4E0D\u5230\u7C3D\u7AE0\u91D1\u9470 " },
			{ "OWS-20019",
					"\u627E\u4E0D\u5230\u7C3D\u7AE0\u6191\u8B49" },
			{ "OWS-20020", "\u7C3D\u7F72\u91D1\u9470\u6301\u6709\u8005\u6642\u767C\u751F\u932F\u8AA4 " },
			{
					"OWS-20021", "\u627E\u4E0D\u5230 SAML \u8A18\u865F " },
			{
					"OWS-20022",
					"\u5BA3\u544A\u7121\u6548, \u907A\u6F0F\u516C\u7528\u91D1\u9470 " },
			{
					"OWS-20023",
					"\u767C\u751F IOException {0}" },
			{ "OWS-20024", "\u7121\u6548\u7684\u91D1\u9470\u8CC7\u8A0A" },
			{
					"OWS-20025",
					"\u7121\u6CD5\u5F9E\u81EA\u8A02\u56DE\u547C\u8655\u7406\u7A0B\u5F0F\u53D6\u5F97\u8CC7\u8A0A" },
			{ "OWS-20026",
					"\u5F9E\u56DE\u547C\u8655\u7406\u7A0B\u5F0F {0} \u64F7\u53D6 X509 \u8A18\u865F\u6642\u767C\u751F {1} \u932F\u8AA4" },
			{
					"OWS-20027",
					"soap \u8A0A\u606F {0} \u4E2D\u627E\u4E0D\u5230\u8A8D\u8B49\u8A18\u865F" },
			{
					"OWS-20028",
					"\u300CX509 \u8A18\u865F\u300D\u8A8D\u8B49\u5931\u6557 " },
			{
					"OWS-20029",
					"<ds:KeyInfo/>/<wsse:SecurityTokeReference/>/<wsse:Reference/> \u4E2D\u672A\u6307\u5B9A URI \u5C6C\u6027" },
			{
					"OWS-20030",
					"\u8655\u7406 X509 \u8A18\u865F\u6642\u7121\u6CD5\u5F9E <ds:KeyInfo/> \u64F7\u53D6 <wsse:SecurityTokenReference>" },
			{ "OWS-20031",
					"\u7C3D\u7AE0\u4E2D\u7684\u53C3\u7167 URI \u5C6C\u6027\u662F\u7A7A\u503C {0}" },
			{
					"OWS-20032",
					"<wsse:SecurityTokenReference/> \u4E2D\u61C9\u8A72\u8981\u6709 <wsse:Reference/> \u5143\u7D20: 1, \u627E\u5230: {0}" },
			{
					"OWS-20033",
					"<ds:KeyInfo/> \u4E2D\u61C9\u8A72\u8981\u6709 <wsse:SecurityTokenReference/> \u5143\u7D20: 1, \u627E\u5230: {0}" },
			{
					"OWS-20034",
					"SOAP \u8A0A\u606F\u7121\u6548, \u61C9\u7C3D\u7F72\u300C\u4E8C\u9032\u4F4D\u5B89\u5168\u8A18\u865F\u300D {0}" },
			{
					"OWS-20035",
					"\u4E0D\u652F\u63F4\u5B89\u5168\u6A19\u982D\u4E2D\u6709\u300C\u591A\u500B\u7C3D\u7AE0\u300D" },
			{
					"OWS-20036",
					"\u5C07 Oracle X509Cert \u8F49\u63DB\u70BA Sun \u7684 X509Certifiate \u6642\u767C\u751F\u932F\u8AA4" },
			{
					"OWS-20037",
					"\u5728\u7C3D\u7AE0\u4E2D\u627E\u4E0D\u5230\u7C3D\u7F72\u7684\u8CC7\u8A0A\u5143\u7D20 : {0}" },
			{
					"OWS-20038",
					"\u5728\u7C3D\u7F72\u7684\u8CC7\u8A0A\u4E2D\u627E\u4E0D\u5230\u53C3\u7167\u5143\u7D20 : {0}" },
			{ "OWS-20039",
					"\u4E0D\u652F\u63F4\u300C\u5C6C\u6027\u67E5\u8A62\u300D... " },
			{ "OWS-20040",
					"\u7121\u6548\u7684\u8981\u6C42\u8005\u91D1\u9470" },
			{
					"OWS-20041",
					"\u8F49\u63DB\u8981\u6C42\u6642\u767C\u751F\u932F\u8AA4" },
			{ "OWS-20042",
					"\u7121\u6548\u7684\u7AEF\u9EDE\u4F4D\u5740" },
			{
					"OWS-20043",
					"\u4E3B\u65E8\u540D\u7A31\u7121\u6548, authUserName \u70BA\u7A7A\u503C" },
			{ "OWS-20044", "\u7121\u6548\u7684\u78BA\u8A8D\u65B9\u6CD5" },
			{
					"OWS-20045",
					"\u8D77\u59CB\u5BC4\u4EF6\u8005\u6642\u767C\u751F\u932F\u8AA4" },
			{
					"OWS-20046",
					"\u50B3\u9001\u300CSAMLP \u8981\u6C42\u300D\u6642\u767C\u751F\u932F\u8AA4" },
			{
					"OWS-20047",
					"\u6536\u5230 SOAPFault \u8A0A\u606F, \u932F\u8AA4\u4EE3\u78BC = {0}" },
			{ "OWS-20048",
					"\u932F\u8AA4\u5B57\u4E32 = {0}" },
			{ "OWS-20049",
					"\u7121\u6548\u7684 SAML SOAP \u56DE\u61C9\u8A0A\u606F" },
			{ "OWS-20050",
					"\u56DE\u61C9\u7C3D\u7AE0\u9A57\u8B49\u5931\u6557 " },
			{
					"OWS-20051",
					"\u8655\u7406 samlp \u56DE\u61C9\u6642\u767C\u751F\u932F\u8AA4 " },
			{ "OWS-20052",
					"\u9A57\u8B49\u56DE\u61C9\u7C3D\u7AE0\u6642\u767C\u751F\u932F\u8AA4" },
			{ "OWS-20053",
					"\u5256\u6790\u56DE\u61C9\u6642\u767C\u751F\u932F\u8AA4 " },
			{
					"OWS-20054",
					"\u8F49\u63DB\u56DE\u61C9\u6642\u767C\u751F\u932F\u8AA4 " },
			{
					"OWS-20055",
					"<security-global> \u6A19\u8A18\u683C\u5F0F\u932F\u8AA4: \u907A\u6F0F <keystore> \u5143\u7D20" },
			{
					"OWS-20056",
					"<keystore> \u6A19\u8A18\u683C\u5F0F\u932F\u8AA4: \u8DEF\u5F91\u662F\u5FC5\u8981\u7684\u5C6C\u6027" },
			{
					"OWS-20057",
					"<keystore> \u6A19\u8A18\u683C\u5F0F\u932F\u8AA4: \u91D1\u9470\u5132\u5B58\u5EAB\u5BC6\u78BC\u662F\u5FC5\u8981\u7684\u5C6C\u6027" },
			{
					"OWS-20058",
					"\u91D1\u9470\u6A19\u8A18\u683C\u5F0F\u932F\u8AA4: \u5225\u540D\u662F\u5FC5\u8981\u7684\u5C6C\u6027" },
			{
					"OWS-20059",
					"\u5177\u6709\u5225\u540D\u7684\u91D1\u9470\u6A19\u8A18\u683C\u5F0F\u932F\u8AA4: {0} \u5BC6\u78BC\u662F\u5FC5\u8981\u7684\u5C6C\u6027" },
			{ "OWS-20060",
					"\u5225\u540D {0} \u7684\u91D1\u9470\u4E0D\u5B58\u5728" },
			{
					"OWS-20061",
					"\u5225\u540D {0} \u7684\u6191\u8B49\u4E0D\u5B58\u5728" },
			{
					"OWS-20062",
					"\u5728\u91D1\u9470\u5132\u5B58\u5EAB\u4E2D\u627E\u4E0D\u5230\u6536\u4EF6\u8005\u91D1\u9470\u5225\u540D : {0} " },
			{
					"OWS-20063",
					"\u7121\u6548\u7684\u6536\u4EF6\u8005\u91D1\u9470\u5225\u540D : {0}" },
			{ "OWS-20064",
					"\u7121\u6548\u7684\u7D44\u614B" },
			{
					"OWS-20065",
					"\u7121\u6548\u7684\u6514\u622A\u5668\u9023\u63A5\u57E0\u8CC7\u8A0A" },
			{
					"OWS-20066",
					"\u7121\u6548\u7684\u9023\u63A5\u57E0\u7D44\u614B {0}" },
			{ "OWS-20067",
					"\u627E\u4E0D\u5230 JAZNUserManager" },
			{
					"OWS-20068",
					"\u8D77\u59CB\u300CJAAS \u8A8D\u8B49\u7BA1\u7406\u7A0B\u5F0F\u300D\u6642\u767C\u751F\u932F\u8AA4" },
			{ "OWS-20069", "\u7121\u6548\u7684\u8A8D\u8B49\u985E\u578B : {0}" },
			{
					"OWS-20070",
					"\u627E\u4E0D\u5230\u4EE5\u4E0B\u8A8D\u8B49\u985E\u578B\u7684\u767B\u5165\u76F8\u95DC\u8CC7\u8A0A\u74B0\u5883 : {0}" },
			{
					"OWS-20071",
					"{0} \u672A\u8A2D\u5B9A LoginModule" },
			{ "OWS-20072",
					"\u8D77\u59CB NonceCache \u6642\u767C\u751F\u7570\u5E38\u72C0\u6CC1" },
			{ "OWS-20073",
					"\u7121\u6CD5\u9A57\u8B49 nonce" },
			{
					"OWS-20074",
					"\u7121\u6548\u7684\u9810\u8A2D\u91D1\u9470\u5132\u5B58\u5EAB\u8DEF\u5F91" },
			{
					"OWS-20075",
					"\u7121\u6548\u7684\u9810\u8A2D\u91D1\u9470\u5132\u5B58\u5EAB\u5BC6\u78BC" },
			{ "OWS-20076",
					"\u907A\u6F0F\u5B89\u5168\u6A19\u982D" },
			{ "OWS-20077",
					"\u7121\u6548\u7684\u9A57\u8B49 saml \u7D44\u614B" },
			{ "OWS-20078",
					"\u907A\u6F0F SAML \u8A18\u865F" },
			{ "OWS-20079",
					"\u4E0D\u652F\u63F4\u591A\u500B SAML \u8A18\u865F" },
			{ "OWS-20080",
					"\u672A\u8D77\u59CB\u8A8D\u8B49\u7BA1\u7406\u7A0B\u5F0F" },
			{ "OWS-20081",
					"\u300CSAML \u8A8D\u8B49\u300D\u5931\u6557" },
			{ "OWS-20082", "\u7121\u6548\u7684\u985E\u578B: {0}" },
			{
					"OWS-20083",
					"\u70BA\u5C6C\u6027\u7279\u6027\u6A94\u6307\u5B9A\u7684\u8DEF\u5F91\u7121\u6548" },
			{ "OWS-20084",
					"\u7121\u6548\u7684\u5C6C\u6027\u503C: {0}" },
			{ "OWS-20085", "\u627E\u4E0D\u5230\u6A94\u6848: {0}" },
			{ "OWS-20086", "\u8B80\u53D6\u5C6C\u6027\u6642\u767C\u751F\u932F\u8AA4" },
			{
					"OWS-20087",
					"\u4E0D\u652F\u63F4\u78BA\u8A8D\u65B9\u6CD5: {0} " },
			{ "OWS-20088", "\u907A\u6F0F\u5BA3\u544A" },
			{
					"OWS-20089",
					"\u4EE5\u4E0B\u300C\u56DE\u547C\u8655\u7406\u7A0B\u5F0F\u300D\u4E2D\u7684\u300C\u5BA3\u544A\u300D\u7121\u6548: {0}" },
			{
					"OWS-20090",
					"\u5F9E {0} {1} \u64F7\u53D6\u5BA3\u544A\u6642\u767C\u751F\u932F\u8AA4" },
			{ "OWS-20091", "\u907A\u6F0F\u540D\u7A31" },
			{
					"OWS-20092",
					"\u627E\u4E0D\u5230\u300C\u4E3B\u65E8\u91D1\u9470 ID\u300D\u526F\u6A94\u540D. \u4F7F\u7528\u300CBST \u53C3\u7167\u300D\u7DB1\u8981" },
			{ "OWS-20093",
					"\u5B89\u5168\u8A18\u865F\u4E2D\u907A\u6F0F\u4F7F\u7528\u8005\u540D\u7A31" },
			{ "OWS-20094",
					"\u907A\u6F0F\u8A8D\u8B49\u8A18\u865F " },
			{
					"OWS-20095",
					" \u5F9E\u5BB9\u5668\u4E3B\u9AD4\u627E\u4E0D\u5230\u5DF2\u8A8D\u8B49\u7684\u8B58\u5225\u4F86\u4F5C\u70BA SAML \u5BA3\u544A\u9032\u884C\u50B3\u8F38" },
			{
					"OWS-20096",
					" \u7C3D\u7AE0\u6191\u8B49\u6C92\u6709\u4E3B\u65E8\u91D1\u9470 ID \u526F\u6A94\u540D" },
			{
					"OWS-20097",
					"\u4F7F\u7528\u4E3B\u65E8\u91D1\u9470 ID \u7522\u751F\u7C3D\u7AE0\u6642\u767C\u751F\u932F\u8AA4 " },
			{
					"OWS-20098",
					"\u7121\u6CD5\u89E3\u6790\u4E3B\u65E8\u91D1\u9470 ID " } };

	/**
	 * Implements the base class hook that reports this bundle's entries. It carries no locale
	 * logic of its own; choosing this bundle over other locales happens outside this method.
	 */
	@Override
	protected Object[][] getContents() {
		// Returns the shared static array itself rather than a copy, so every call sees the same
		// rows, in the order they are declared above.
		return CONTENTS;
	}
}
