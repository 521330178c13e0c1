<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>意见反馈</title></head>
<body><h3>意见反馈</h3><p>使用中遇到问题或有任何建议，欢迎告诉我们。</p></body></html>
