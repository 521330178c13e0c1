<!DOCTYPE html>
<html><head><meta charset="utf-8"><meta name="viewport" content="width=device-width"><title>关于我们</title></head>
<body><h3>关于我们</h3><p>一个认真交友、寻找另一半的地方。</p></body></html>
