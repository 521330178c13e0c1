<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>用户协议</title></head>
<body><h3>用户协议</h3><p>注册即表示你同意如实填写资料，尊重其他用户，不发布违法或骚扰信息。</p></body></html>
